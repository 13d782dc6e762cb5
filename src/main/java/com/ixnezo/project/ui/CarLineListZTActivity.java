/*
 * Shows car lines grouped under brand names in a list with pinned headers, loaded by one POST
 * request built from the launch extras. startActivityForCarLine puts the extras, and initViews
 * reads them and sends the request. On success, processData parses the JSON, builds ItemEntityZT
 * rows and connects the adapter, the scroll listener and the click listener. A click opens
 * CarSourceListNewActivity for that car line. A failed request, an answer containing "error" or a
 * parse exception each close this screen and open NoNetWorkActivity titled "在途".
 */
package com.ixnezo.project.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bairi.project.headlistview.PinnedHeaderListView;
import com.bairi.project.headlistview.ZTCustomAdapter;
import com.google.gson.Gson;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.QH_CarLineAndModels;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yjlc.qinghong.R;

import java.util.ArrayList;
import java.util.List;

public class CarLineListZTActivity extends BaseActivity {
	/**
	 * Endpoint for the single POST sent by getZTNetData. The four launch extras go in the form
	 * body.
	 */
	private String indexUrls = "http://api.carsource.example/tengda/newApi/carsourcelist";
	private QH_CarLineAndModels data; // 返回的整体解析类
	private PinnedHeaderListView tv_headlistview;
	private List<ItemEntityZT> itemdata;
	/**
	 * After processData, itemdata and dataDemo point to the same list. Each parsed answer replaces
	 * both.
	 */
	private List<ItemEntityZT> dataDemo;// 数据Data

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_car_line_list,
				null);
	}

	@Override
	protected void initViews() {
		// Uses the extras put by startActivityForCarLine. The response arrives asynchronously,
		// after tv_headlistview below has been assigned, so processData can use it.
		getZTNetData(getIntent().getStringExtra("carType"), getIntent().getStringExtra("carBrand"),
				getIntent().getStringExtra("carLineId"), getIntent().getStringExtra("page"));
		tvTitle.setText(getIntent().getStringExtra("title"));
		tv_headlistview = (PinnedHeaderListView) findViewById(R.id.tv_listview);
	}
	@Override
	protected void initData() {

	}
	
	/**
	 * Null extras are passed on unchanged as body parameters. The screen only changes inside the
	 * callbacks, which run after the request finishes.
	 */
	private void getZTNetData(String carType,String carBrand,String carLineId,String page){
		
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("carType", carType);
		params.addBodyParameter("carBrand", carBrand);
		params.addBodyParameter("carLineId", carLineId);
		params.addBodyParameter("page", page);
		utils.send(HttpRequest.HttpMethod.POST, indexUrls, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(getApplicationContext(), "连接失败", Toast.LENGTH_SHORT).show();
				// 断网进入无网络页面
				finish();
				Intent intent = new Intent();
				intent.putExtra("title", "在途");
				intent.setClass(getApplicationContext(), NoNetWorkActivity.class);
				startActivity(intent);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String result = info.result;
				// This is a plain substring test on the raw text. Any answer containing "error"
				// anywhere, even inside a field value, takes the no-network path and is never
				// parsed.
				if(result != null && !result.contains("error")){
					processData(result);
				}else{
					finish();
					Intent intent = new Intent();
					intent.putExtra("title", "在途");
					intent.setClass(getApplicationContext(), NoNetWorkActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Flattens brands into one row per car line. The title is the brand name, and content and name
	 * are both carLineName. For example, brands with 3 and 1 lines give 4 rows. Any exception,
	 * such as malformed JSON or a null carType or carLineList, is caught and printed, and the
	 * no-network page opens instead.
	 */
	public void processData(String stringJson) {

		try {
			// 创建Gson对象
			Gson gson = new Gson();
			// 调用gson的fromJson(Json字符串,解析实体类.class)方法,获取解析实体类对象
			data = gson.fromJson(stringJson, QH_CarLineAndModels.class);
			// 控制台打印解析结果
			System.out.println("解析结果" + data.toString());
			// This list holds the brands parsed from the answer, not the carType extra. Each brand
			// carries its own carLineList.
			ArrayList<QH_CarLineAndModels.NameAndLine> carType = data.carType;
											
			itemdata = new ArrayList<ItemEntityZT>();
			for (int i = 0; i < carType.size(); i++) {
				ArrayList<QH_CarLineAndModels.CarLines> CarLine = carType.get(i).carLineList;
				for (int j = 0; j < CarLine.size(); j++) {
					System.out.println("品牌："+ carType.get(i).brandName + "-----车系："+ CarLine.get(j).carLineName);
					itemdata.add(new ItemEntityZT(carType.get(i).brandName,
							CarLine.get(j).carLineName,
							CarLine.get(j).carLineId,
							CarLine.get(j).carLineName));
				}
				
			}
			dataDemo = itemdata;
			// The header is inflated against the list for its layout params but not attached
			// (false). setPinnedHeader decides where it is shown.
			View HeaderView = getLayoutInflater().inflate(R.layout.listview_item_header, tv_headlistview, false);
			tv_headlistview.setPinnedHeader(HeaderView);
			ZTCustomAdapter customAdapter = new ZTCustomAdapter(getApplicationContext(), dataDemo);
			tv_headlistview.setAdapter(customAdapter);
			// The same adapter instance serves as both data source and scroll listener.
			tv_headlistview.setOnScrollListener(customAdapter);
			
			tv_headlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					
					// getItemAtPosition returns what the adapter holds, so this cast works only
					// while ZTCustomAdapter's items are ItemEntityZT rows built above.
					ItemEntityZT item = (ItemEntityZT)parent.getItemAtPosition(position);
					String carLineId = item.getCarLineId();
					String carLineName = item.getCarLineName();
					
					Intent intent = new Intent();
					// The next screen always receives "8", whatever carType this activity was
					// launched with.
					intent.putExtra("carType", "8");
					intent.putExtra("carLineId", carLineId);
					intent.putExtra("carLineName", carLineName);
					intent.setClass(getApplicationContext(), CarSourceListNewActivity.class);
					startActivity(intent);
				}
				
			});
			
			
		} catch (Exception e) {
			// 异常捕获
			e.printStackTrace();
			finish();
			// Same recovery as the failure callbacks: close this screen and open the no-network
			// page titled "在途".
			startActivity(new Intent(getApplicationContext(), NoNetWorkActivity.class).putExtra("title", "在途"));
		}

	}

	@Override
	protected void setActionBarDetail() {

	}
	
	/**
	 * Puts the five extras that initViews reads. Page is passed as text and sent to the server as
	 * is.
	 */
	public static void startActivityForCarLine(Context context,String carType,String carBrand,String carLineId,String page,String title) {
    		Intent intent =  new Intent(context,CarLineListZTActivity.class);
    		intent.putExtra("carType", carType);
    		intent.putExtra("carBrand", carBrand);
    		intent.putExtra("carLineId", carLineId);
    		intent.putExtra("page", page);
    		intent.putExtra("title", title);
        	context.startActivity(intent);
    }
	
	/**
	 * As a non-static inner class, each row keeps a reference to the activity that created it.
	 */
	public class ItemEntityZT {
	
		public String mTitle;
		public String mContent;
		public String mCarLineId;
		public String mCarLineName;
	
		public ItemEntityZT(String pTitle, String pContent, String pCarLineId, String pCarLineName) {
			this.mTitle = pTitle;
			this.mContent = pContent;
			this.mCarLineId = pCarLineId;
			this.mCarLineName = pCarLineName;
		}
	
		public String getTitle() {
			return mTitle;
		}
     
		public String getContent() {
			return mContent;
		}
	
		public String getCarLineId(){
			return mCarLineId;
		}
		
		public String getCarLineName(){
			return mCarLineName;
		}
	}

}
