/*
 * Loads a brand's car-line menu by POSTing the intent's "carBrandId" to the getCarLineMenu
 * endpoint. It parses the JSON with Gson into QH_HighBrandCarLineList, flattens each labelled
 * group into ItemEntityGDPP rows, and shows them in a PinnedHeaderListView whose adapter also
 * serves as scroll listener. Tapping a row opens CarSourceListNewActivity with that row's car line
 * id and name. A network failure, a null body, a body containing "error", or a parsing exception
 * closes this screen and opens NoNetWorkActivity titled "高端品牌". All work starts from initViews.
 */
package com.ixnezo.project.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bairi.project.headlistview.GDPPCustomAdapter;
import com.bairi.project.headlistview.PinnedHeaderListView;
import com.google.gson.Gson;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.QH_HighBrandCarLineList;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yjlc.qinghong.R;

import java.util.ArrayList;
import java.util.List;

public  class CarTypeListGDPPActivity extends BaseActivity{
	/**
	 * datas holds the parsed reply; arraylist is built while flattening and is then handed to the
	 * adapter as datademo.
	 */
	private QH_HighBrandCarLineList datas;
	private List<ItemEntityGDPP> datademo;
	private  List<ItemEntityGDPP> arraylist;
	private PinnedHeaderListView tv_headlistview ;
	/**
	 * Base URL; endpoint names are appended to it.
	 */
	private String url_new = "http://203.0.113.12:8080/app/newApi/";
	
	@Override
	protected View setContentLayoutView() {
		return this.getLayoutInflater().inflate(R.layout.activity_car_line_list, null);
	}

	@Override
	protected void initViews() {
		// Only starts the request here; the reply is handled in processData, which needs
		// tv_headlistview from the next line.
		getNetData();
		tv_headlistview = (PinnedHeaderListView) findViewById(R.id.tv_listview);	
	}
	
	private void getNetData() {

		Intent intent =getIntent();
		String carBrand = intent.getStringExtra("carBrandId");
		System.out.println("carBrand-----------------"+carBrand);
		String brandName = intent.getStringExtra("brandName");
		
		// A missing brand name sets an empty title.
		if(brandName!=null){
			tvTitle.setText(brandName);
		}else{
			tvTitle.setText(null);
		}
		
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("carBrandId", carBrand);
	    httpUtils.send(HttpRequest.HttpMethod.POST, url_new+"getCarLineMenu",params,new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					// Closes this screen before opening the no-network page, so going back does
					// not return to the failed list.
					finish();
					Intent intent =new Intent();
					intent.putExtra("title", "高端品牌");
					intent.setClass(getApplicationContext(), NoNetWorkActivity.class);
					startActivity(intent);
					
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
				
					try {
						String result = responseInfo.result;
						// The text "error" anywhere in the body is treated as a server failure.
						if(result != null&&!result.contains("error")){
							processData(result);
						}else{
							finish();
							Intent intent =new Intent();
							intent.putExtra("title", "高端品牌");
							intent.setClass(getApplicationContext(), NoNetWorkActivity.class);
							startActivity(intent);
						}
					} catch (Exception e) {
						// Exceptions in this branch are only printed; processData has its own
						// fallback.
						e.printStackTrace();
					}
				}
		});
	   
	}

	/**
	 * 解析数据
	 * @param result
	 */
	protected void processData(String result) {
		// Any exception from parsing or from a missing list is printed, and the no-network page
		// opens, as on a network failure.
		try {
			Gson gson =new Gson();
			datas = gson.fromJson(result, QH_HighBrandCarLineList.class);
			if(datas!=null){
			    // Flattening example: groups {label "A", lines [x, y]} and {label "B", lines [z]}
			    // become rows (A,x), (A,y), (B,z). Each row carries its group label.
			    ArrayList<QH_HighBrandCarLineList.AllDatas> allDatas = datas.carLineMenu;
			    arraylist = new ArrayList<ItemEntityGDPP>();
			    for (int i = 0; i < allDatas.size(); i++) {
			        ArrayList<QH_HighBrandCarLineList.Datas> adatas = allDatas.get(i).carlineList;
			       for (int j = 0; j < adatas.size(); j++) {
					String label = allDatas.get(i).label;
					// mContent and carLineName both take the car line's name.
					String mContent = adatas.get(j).carLineName;
					String carLineId = adatas.get(j).carLineId;
					String carLineName = adatas.get(j).carLineName;
					arraylist.add(new ItemEntityGDPP(label, mContent, carLineId ,carLineName));
			    }
			 }
			  // Assigned only when the parse returned non-null.
			  datademo = arraylist;
		   }
			//设置listviewpinner的头文件
			View HeaderView = getLayoutInflater().inflate(R.layout.listview_item_header, tv_headlistview,false);
			// The header is inflated against the list without attaching it, and is then handed
			// over as the pinned header.
			tv_headlistview.setPinnedHeader(HeaderView);
	        GDPPCustomAdapter  adapter=new GDPPCustomAdapter(getApplicationContext(), datademo);
	        tv_headlistview.setAdapter(adapter);
	        // setOnScrollListener takes an OnScrollListener, so the adapter receives scroll events
	        // as well as supplying rows.
	        tv_headlistview.setOnScrollListener(adapter);
	        
	        //设置listview的监听
	        tv_headlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	private ItemEntityGDPP  item;
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					 
					// The clicked row is read back from the adapter, so its id and name match the
					// displayed entry.
					item = (ItemEntityGDPP) parent.getItemAtPosition(position);
					
					String carLineId=item.mCarLineId;
					String carLineName=item.mCarLineName;
					Intent intent = new Intent();
					intent.putExtra("carLineId", carLineId);
					intent.putExtra("carLineName", carLineName);
					System.out.println("----------------carLineName："+carLineName);
					intent.setClass(CarTypeListGDPPActivity.this, CarSourceListNewActivity.class);
					CarTypeListGDPPActivity.this.startActivity(intent);
					
				}
			});
	        
		} catch (Exception e) {
			// Falls back the same way as a failed request: close this screen and open the
			// no-network page.
			e.printStackTrace();
			finish();
			startActivity(new Intent(getApplicationContext(), NoNetWorkActivity.class).putExtra("title", "高端品牌"));
		}
	}
					
	/**
	 * Row model for one car line. The click listener reads its public fields directly, and the
	 * getters return the same values.
	 */
	public class ItemEntityGDPP {
		public ItemEntityGDPP(String pTitle, String pContent,String pCarLineId,String pCarLineName) {
			this.mTitle = pTitle;
			this.mContent = pContent;
			this.mCarLineId = pCarLineId;
			this.mCarLineName=pCarLineName;
		}

		public String mTitle;
		public String mContent;
		public String mCarLineId;
		public String mCarLineName;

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
	
	/**
	 * Empty: loading is started from initViews.
	 */
	@Override
	protected void initData() {
	}

	@Override
	protected void setActionBarDetail() {
		
	}
	   
}
