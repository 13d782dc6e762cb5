/*
 * Action-bar screen for a pull-to-refresh list with sticky section headers. The shared sticky
 * layout becomes the content. initViews finds the list, registers this screen for both pull
 * directions and attaches the adapter from getAdapter. Pulling down resets lastRecordId and calls
 * getNetData. Pulling up keeps it so the next page follows the last loaded record.
 */
package com.ixnezo.project.base;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.yjlc.qinghong.R;

import se.emilsjolander.stickylistheaders.MStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public abstract class BaseStickyRefreshListActivity extends BaseActivity
		implements OnRefreshListener2<StickyListHeadersListView> {
	
	protected MStickyListHeadersListView refreshListView;

	/** 刷新时提供上一页的最后一条记录ID */
	protected String lastRecordId;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.include_listview_sticky_refresh,
				null);
	}

	@Override
	protected void initViews() {
		refreshListView = (MStickyListHeadersListView) findViewById(R.id.listview_refresh);
		refreshListView.setOnRefreshListener(this);
		// getAdapter is called once, during onCreate and before initData, so the adapter must
		// already exist by then. Later data changes must go through that same adapter.
		refreshListView.getRefreshableView().setAdapter(getAdapter());
	}

	protected abstract StickyListHeadersAdapter getAdapter();

	protected abstract void getCacheData();

	protected abstract void getNetData();

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<StickyListHeadersListView> refreshView) {
		lastRecordId = null;
		getNetData();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<StickyListHeadersListView> refreshView) {
		getNetData();
	}

}
