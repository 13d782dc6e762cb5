/*
 * Lists car sources for one car line, fetched page by page with a POST to getCarSource. initViews
 * reads carLineId and carLineName, sets the title and requests page 1. processDatas parses the
 * answer, sets the pull modes and installs the refresh listener. Pull-down asks for page 1 again.
 * Pull-up asks for the next page. It then shows the rows through a new adapter whose clicks open
 * CarDetailActivity with the row's carStoreId. Network or parse failures show a "连接失败" toast and
 * leave the screen open.
 */
package com.ixnezo.project.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.project.adapter.CarSourceListNewAdapter;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.QH_CarSource_List_Detail_Book;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yjlc.qinghong.R;

import java.util.List;

public class CarSourceListNewActivity extends BaseActivity {

	private PullToRefreshListView lv_carSourceList;
	private CarSourceListNewAdapter adapter;
	private QH_CarSource_List_Detail_Book allDatas;
	private List<QH_CarSource_List_Detail_Book.BrandDatas> datas;
	private int size;
	/**
	 * Holds the last requested page number as text. requestDatas overwrites it before sending, so
	 * after page 2 is requested, pull-up asks for 3.
	 */
	private String page = "1";
	private String carLineId;
	private String carType;
	private String carLineName;
	private Context mContext;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_carsourcelistnew,
				null);
	}

	@Override
	protected void initViews() {
		lv_carSourceList = (PullToRefreshListView) findViewById(R.id.lv_carSourceList);
		Intent intent = getIntent();
		carLineId = intent.getStringExtra("carLineId");
		carLineName = intent.getStringExtra("carLineName");
		
		if (carLineName != null) {
			tvTitle.setText(carLineName);
		} else {
			tvTitle.setText("");
		}
		requestDatas("", carLineId, "", "","", "1");
	}

	@Override
	protected void initData() {
		
	}

	/**
	 * Base address. requestDatas appends "getCarSource" to it.
	 */
	String url_new = "http://192.168.0.112:8080/tengda/newApi/";

	private void requestDatas(String carBrandId,String carLineId,String carSourceType,String condition,String storeId,String page) {
		this.page = page;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Only carLineId and page take their values from the arguments. The other four body fields
		// go out as empty strings on every request.
		params.addBodyParameter("carBrandId", "");
		params.addBodyParameter("carLineId", carLineId);
		params.addBodyParameter("carSourceType", "");
		params.addBodyParameter("condition", "");
		params.addBodyParameter("storeId", "");
		params.addBodyParameter("page", page);
		System.out.println("-----------------carType:" + carType+"--carLineId:"+carLineId+"---------page:"+page);
		utils.send(HttpRequest.HttpMethod.POST, url_new + "getCarSource", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						lv_carSourceList.onRefreshComplete();
						Toast.makeText(getApplicationContext(), "连接失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						System.out.println("------------result:" + result
								+ "-------------");
						// The spinner is stopped before parsing, so it also stops when
						// processDatas fails.
						lv_carSourceList.onRefreshComplete();
						if (result != null) {
							processDatas(result);
						}
					}
				});
	}

	protected void processDatas(String result) {

		try {
			Gson gson = new Gson();

			allDatas = gson.fromJson(result,
					QH_CarSource_List_Detail_Book.class);
			datas = allDatas.carSourceList;
			size = datas.size();
			// Pull-down only by default. Pull-up is added when the answer has exactly 20 rows. For
			// example, 20 rows allow loading the next page, and 12 rows do not.
			lv_carSourceList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			if(size == 20){
				lv_carSourceList.setMode(PullToRefreshBase.Mode.BOTH);
			}
			// A new listener is installed after every parse that succeeds and replaces the
			// previous one. Both branches read the page field when they fire, not when they are
			// set.
			lv_carSourceList
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							requestDatas("", carLineId, "", "", "", "1");
							System.out.println("-------------------carLineId-"
									+ carLineId);
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// page always holds digits here, because every call to requestDatas
							// passes "1" or String.valueOf of a number.
							int pageint = Integer.parseInt(page);
							requestDatas("", carLineId, "", "", "",
									String.valueOf(++pageint));
							System.out.println("-------------------carLineId-"
									+ carLineId + "----------carType:"
									+ carType + "-------------pageint"
									+ pageint);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "连接失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Reached only when the answer parsed with its list.
		if (datas != null) {
			// Each answer gets a new adapter holding only that answer's rows. A pulled-up page
			// replaces the rows on screen rather than adding to them.
			adapter = new CarSourceListNewAdapter(getApplicationContext(), datas);
			lv_carSourceList.setAdapter(adapter);

			lv_carSourceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// The field is overwritten on every click and used only within that click.
				private QH_CarSource_List_Detail_Book.BrandDatas item;

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					this.item = (QH_CarSource_List_Detail_Book.BrandDatas) parent
							.getItemAtPosition(position);
					Intent intent = new Intent();
					String carStoreId = item.carStoreId;
					intent.putExtra("carStoreId", carStoreId);
					intent.setClass(getApplicationContext(),
							CarDetailActivity.class);
					startActivity(intent);
				}

			});
		}
	}

	@Override
	protected void setActionBarDetail() {

	}
}
