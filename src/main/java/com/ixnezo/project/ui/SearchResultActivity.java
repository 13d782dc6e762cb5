/*
 * Lists the cars that match a search keyword, page by page. initData binds a CarInfoAdapter to the
 * base class's pull-to-refresh list, fills it from dao.carsearchCache, and then calls getNetData.
 * lastRecordId serves as the paging cursor, and null means the first page.
 */
package com.ixnezo.project.ui;

import android.content.Context;
import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.adapter.CarInfoAdapter;
import com.ixnezo.project.base.BaseRefreshListActivity;
import com.ixnezo.project.bean.QH_CarInfo;

import java.util.List;

/**
 * 搜索结果页面
 */
public class SearchResultActivity extends BaseRefreshListActivity {

	private String keyword;
	private CarInfoAdapter adapter;

	/**
	 * The keyword travels as the "keyword" extra that setActionBarDetail reads.
	 */
	public static void startActivity(Context context, String keyword) {
		Intent intent = new Intent(context, SearchResultActivity.class);
		intent.putExtra("keyword", keyword);
		context.startActivity(intent);
	}

	@Override
	protected void getNetData() {
		dao.carsearch(keyword, lastRecordId,
				new RequestCallBack<List<QH_CarInfo>>() {

					@Override
					public void start() {
					}

					@Override
					public void finish(NetResponse<List<QH_CarInfo>> result) {
						refreshListView.onRefreshComplete();
						if (result.netMsg.success) {
							List<QH_CarInfo> content = result.content;
							// A null cursor means this is the first page, so its rows replace the
							// cached ones instead of being appended.
							if (lastRecordId == null) {
								adapter.setData(result.content);
							} else {
								adapter.addData(content);
							}
							// 满一页(20条)时允许继续加载
							if (content != null && content.size() == 20) {
								refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
								lastRecordId = content.get(19).carId;
							} else {
								refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								lastRecordId = null;
							}
						}
					}
				});
	}

	@Override
	protected void getCacheData() {
		List<QH_CarInfo> cache = dao.carsearchCache(keyword);
		adapter.setData(cache);
	}

	@Override
	protected void initData() {
		adapter = new CarInfoAdapter(context);
		refreshListView.setAdapter(adapter);
		getCacheData();
		getNetData();
	}

	@Override
	protected void setActionBarDetail() {
		// keyword is read here, and getCacheData and getNetData both use it, so this must run
		// before initData.
		keyword = getIntent().getStringExtra("keyword");
		tvTitle.setText(keyword);
	}
}
