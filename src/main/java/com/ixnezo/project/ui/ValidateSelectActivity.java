/*
 * Lets the user pick one entry from the attribute list of type 2 and returns it to the caller.
 * initData shows the cached list at once, then requests it from the network. A successful reply
 * replaces the rows, and a failed one leaves the cached rows in place. Tapping a row ends the
 * activity with RESULT_OK and the row under "selectItem", so a caller must start it through
 * startActivityForValidateSelect to receive the result.
 */
package com.ixnezo.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.adapter.ItemDisplayAdapter;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.ItemDisplay;
import com.ixnezo.project.bean.QH_Attr;
import com.yjlc.qinghong.R;

import java.util.List;

/**
 * 寻车有效期选择
 */
public class ValidateSelectActivity extends BaseActivity {
	private PullToRefreshListView refreshListView;
	private ItemDisplayAdapter adapter;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.include_listview_refresh,
				null);
	}

	@Override
	protected void initViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getNetData();
					}

					// The list comes from a single unpaged request, so pull-up has nothing to
					// load.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		adapter = new ItemDisplayAdapter(context);
		refreshListView.setAdapter(adapter);
		refreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ItemDisplay item = (ItemDisplay) parent
								.getItemAtPosition(position);
						// A null row returns nothing and keeps the screen open.
						if (item != null) {
							Intent data = new Intent();
							data.putExtra("selectItem", item);
							setResult(Activity.RESULT_OK, data);
							finish();
						}
					}
				});
	}

	@Override
	protected void initData() {
		getCache();
		getNetData();
	}

	private void getCache() {
		List<QH_Attr> cache = dao.carattrlistCache(2, null);
		adapter.setData(cache);
	}

	private void getNetData() {
		dao.carattrlist(2, null, new RequestCallBack<List<QH_Attr>>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<List<QH_Attr>> result) {
				// Called before the success check so the refresh indicator stops even when the
				// request fails.
				refreshListView.onRefreshComplete();
				if (result.netMsg.success) {
					List<QH_Attr> content = result.content;
					adapter.setData(content);
				}
			}
		});
	}

	public static void startActivityForValidateSelect(Activity context,
			int requstCode) {
		Intent intent = new Intent(context, ValidateSelectActivity.class);
		context.startActivityForResult(intent, requstCode);
	}

	@Override
	protected void setActionBarDetail() {
		tvTitle.setText("有效期");
	}

}
