/*
 * Sends one POST built from its starter's extras, parses the JSON reply into QH_CarLineAndModels,
 * flattens it into ItemEntityXH rows, and shows them through XHCustomAdapter in a
 * PinnedHeaderListView. A transport failure, a null reply or one containing "error", or a parse
 * exception closes this screen and opens NoNetWorkActivity titled 现货. startActivityForCarLine
 * writes the extras that initViews reads.
 */
package com.ixnezo.project.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bairi.project.headlistview.PinnedHeaderListView;
import com.bairi.project.headlistview.XHCustomAdapter;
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

/**
 * Lists car lines grouped by brand, fetched with the carType, brand, line and page its starter
 * passes ("2" for 现货). Tapping a row opens CarSourceListNewActivity for that line with
 * carType "7".
 */
public class CarLineListXHActivity extends BaseActivity {

	/**
	 * Bound in initViews. processData sets the pinned header, the adapter and the listeners on it.
	 */
	private PinnedHeaderListView tv_headlistview;
	/**
	 * After processData, this refers to the same list object as itemdata.
	 */
	private List<ItemEntityXH> dataDemo;
	private List<ItemEntityXH> itemdata;
	/**
	 * The most recently parsed reply. Each call to processData replaces it.
	 */
	private QH_CarLineAndModels data;
	
	/**
	 * Same endpoint as the 平行进口 screen. Only the posted parameters differ.
	 */
	private String indexUrls = "http://app.carsource.example/api/newApi/carsourcelist";
	
	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_car_line_list, null);
	}

	@Override
	protected void initViews() {
		// Each value is read from the extra of the same name set by startActivityForCarLine. An
		// extra that was never set is null.
		getXHNetData(getIntent().getStringExtra("carType"), getIntent().getStringExtra("carBrand"),
				getIntent().getStringExtra("carLineId"), getIntent().getStringExtra("page"));
		tvTitle.setText(getIntent().getStringExtra("title"));
		
		tv_headlistview = (PinnedHeaderListView) findViewById(R.id.tv_listview);

	}

	@Override
	protected void initData() {

	}

	/**
	 * 请求网络数据
	 */
	private void getXHNetData(String carType,String carBrand,String  carLineId,String  page){
		// A fresh HttpUtils is made for each request. Results come back through the callback
		// below.
		HttpUtils utils=new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("carType", carType);
		params.addBodyParameter("carBrand", carBrand);
		params.addBodyParameter("carLineId", carLineId);
		params.addBodyParameter("page", page);
		
		utils.send(HttpRequest.HttpMethod.POST, indexUrls, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				 Toast.makeText(getApplicationContext(), "连接失败", Toast.LENGTH_SHORT).show();
				 // Closes this screen first and then opens NoNetWorkActivity, passing the section
				 // title so the page can show it.
				 finish();
				 Intent intent=new Intent();
				 intent.putExtra("title", "现货");
				 intent.setClass(getApplicationContext(), NoNetWorkActivity.class);
				 startActivity(intent);
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=	responseInfo.result;
				// Any body that is null or contains "error" anywhere takes the failure path.
				// Unlike onFailure, no toast is shown.
				if (result == null || result.contains("error") ) {
					finish();
					Intent intent=new Intent();
					intent.putExtra("title", "现货");
					intent.setClass(getApplicationContext(), NoNetWorkActivity.class);
					startActivity(intent);
					return;
				}
				processData(result);
			}
		});
		
	}
	
	/**
	 * Flattens brands into one row per car line. Title is the brand name, and content and
	 * carLineName are both the line name. For example, brands with 3 and 2 lines give 5 rows, with
	 * each brand name repeated on its rows. Any exception from parsing, or from a null carType or
	 * carLineList, is caught and printed, and the no-network page opens instead.
	 */
	public void processData(String stringJson) {
		try {
			Gson gson=new Gson();
			 data = gson.fromJson(stringJson, QH_CarLineAndModels.class);
			 // If parsing returns null, this toString call throws, and the catch block opens the
			 // no-network page.
			 System.out.println("解析结果"+data.toString());
			  ArrayList<QH_CarLineAndModels.NameAndLine> carType = data.carType;
			  itemdata=new ArrayList<ItemEntityXH>();
			  // Brands in server order, then each brand's lines in order. Every line gets its own
			  // row.
			  for (int i = 0; i < carType.size(); i++) {
				  ArrayList<QH_CarLineAndModels.CarLines> CarLine = carType.get(i).carLineList;
				  for (int j = 0; j < CarLine.size(); j++) {
					System.out.println("品牌："+carType.get(i).brandName+"-----车系："+CarLine.get(j).carLineName);
					itemdata.add(new ItemEntityXH(carType.get(i).brandName,CarLine.get(j).carLineName,CarLine.get(j).carLineId,CarLine.get(j).carLineName));
				}
				
			}
			  dataDemo=itemdata;
			  // The header is inflated against the list for its layout params but not attached
			  // (false).
			  View HeaderView = getLayoutInflater().inflate(R.layout.listview_item_header, tv_headlistview, false);
			  tv_headlistview.setPinnedHeader(HeaderView);
			  XHCustomAdapter customAdapter=new XHCustomAdapter(getApplicationContext(),dataDemo);
			  tv_headlistview.setAdapter(customAdapter);
				// The adapter is also the scroll listener, so XHCustomAdapter must implement
				// OnScrollListener.
				tv_headlistview.setOnScrollListener(customAdapter);
				tv_headlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The cast assumes the adapter returns the ItemEntityXH objects it was given.
					// Anything else throws ClassCastException.
					ItemEntityXH item = (ItemEntityXH) parent.getItemAtPosition(position);
					String carLineId = item.getCarLineId();
					String carLineName = item.getCarLineName();
					Intent intent=new Intent();
					// Always sends "7", whatever carType this screen received.
					intent.putExtra("carType", "7");
					intent.putExtra("carLineId", carLineId);
					intent.putExtra("carLineName", carLineName);
					intent.setClass(getApplicationContext(), CarSourceListNewActivity.class);
					startActivity(intent);

				}
			});
	     } catch (Exception e) {
			e.printStackTrace();
			finish();
			startActivity(new Intent(getApplicationContext(), NoNetWorkActivity.class).putExtra("title", "现货"));
		}
		
	}
	@Override
	protected void setActionBarDetail() {

	}
	

/**
 * A non-static inner class, so each row keeps a reference to the activity. processData always
 * fills mContent and mCarLineName with the same line name.
 */
public class ItemEntityXH {
		
		public String mTitle;
		public String mContent;
		public String mCarLineId;
		public String mCarLineName;
		
		public ItemEntityXH(String pTitle,String pContent,String pCarLineId,String carLineName){
			mTitle=pTitle;
			mContent=pContent;
			mCarLineId=pCarLineId;
			mCarLineName=carLineName;
		}
		 public String getTitle() {
			 	return mTitle;
		 }

		 public String getContent() {
			 	return mContent;
		 }
		 
		 public String getCarLineId() {
			 	return mCarLineId;
		 }
		 
		 public String getCarLineName() {
			 	return mCarLineName;
		 }
}
	
	
	/**
	 * 启动本Activity
	 * @param context
	 * @param carType
	 * @param carBrand  品牌ID
	 * @param carLineId  车系ID
	 * @param page 需要获取的页数
	 * @param title  页面标题
	 */
	public static void startActivityForCarLine(Context context, String carType, String carBrand, String carLineId, String page,String title) {
		// The extra keys here must stay in step with those read in initViews.
		Intent intent = new Intent(context, CarLineListXHActivity.class);
		intent.putExtra("carType", carType);
		intent.putExtra("carBrand", carBrand);
		intent.putExtra("carLineId", carLineId);
		intent.putExtra("page", page);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
}
