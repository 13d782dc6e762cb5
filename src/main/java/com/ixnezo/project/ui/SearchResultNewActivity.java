/*
 * Runs a keyword search for car sources and shows the results in a pull-to-refresh list, where
 * each row opens that car's details. initViews sets the title from the "keyWord" extra and posts
 * the keyword with page 1 to url using xUtils. On success, processDatas parses the JSON with Gson,
 * builds a CarSourceListNewAdapter over carSourceList, and attaches a click handler that sends the
 * row's carStoreId to CarDetailActivity. Only page 1 is requested, and a failed request leaves the
 * list empty.
 */
package com.ixnezo.project.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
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

/**
 * 搜索结果页面
 * 
 */
public class SearchResultNewActivity extends BaseActivity {
	private Context mContext;
	/**
	 * Search endpoint that receives the form-encoded keyWord and page parameters.
	 */
	String url = "http://192.168.0.112:8080/tengda/newApi/sreachCarSource";
	private PullToRefreshListView lv_carSourceList;
	private QH_CarSource_List_Detail_Book allDatas;
	private List<QH_CarSource_List_Detail_Book.BrandDatas> datas;
	private CarSourceListNewAdapter adapter;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_carsourcelistnew,
				null);
	}

	@Override
	protected void initViews() {
		lv_carSourceList = (PullToRefreshListView) findViewById(R.id.lv_carSourceList);
		// 获取上一个页面传过来的关键字
		String keyWord = getIntent().getStringExtra("keyWord");

		if (keyWord != null) {
			tvTitle.setText(keyWord);
		} else {
			tvTitle.setText("");
		}

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("keyWord", keyWord);
		params.addBodyParameter("page", "1");
		// The callback runs when the request completes, so processDatas fills the list after
		// initViews has returned.
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (result != null) {
							processDatas(result);
						}
					}
				});

	}

	/**
	 * A parse error is only printed. datas then keeps its previous value, null on the first call,
	 * so no adapter is set.
	 */
	protected void processDatas(String result) {
		try {
			Gson gson = new Gson();
			allDatas = gson.fromJson(result,
					QH_CarSource_List_Detail_Book.class);
			datas = allDatas.carSourceList;
			System.out.println("------------------" + datas);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// No adapter or click listener is attached when nothing was parsed.
		if (datas != null) {
			adapter = new CarSourceListNewAdapter(getApplicationContext(),
					datas);
			lv_carSourceList.setAdapter(adapter);

			lv_carSourceList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						private QH_CarSource_List_Detail_Book.BrandDatas item;

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The row's BrandDatas supplies the carStoreId that CarDetailActivity
							// receives as its "carStoreId" extra.
							item = (QH_CarSource_List_Detail_Book.BrandDatas) parent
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
	protected void initData() {

	}

	@Override
	protected void setActionBarDetail() {

	}

}
