/*
 * Base screen for a pull-to-refresh list. setContentLayoutView supplies the shared list layout,
 * and initViews finds the list and registers this screen for both pull directions. Pulling down
 * clears lastRecordId and calls getNetData for the first page. Pulling up keeps lastRecordId, so
 * getNetData can continue after that record.
 */
package com.ixnezo.project.base;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yjlc.qinghong.R;

public abstract class BaseRefreshListActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {
	protected PullToRefreshListView refreshListView;
	/** 刷新时提供上一页的最后一条记录ID */
	protected String lastRecordId;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.include_listview_refresh,
				null);
	}

	@Override
	protected void initViews() {
		// A subclass that overrides initViews must call super, or refreshListView stays null.
		refreshListView = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		refreshListView.setOnRefreshListener(this);
	}

	protected abstract void getCacheData();

	protected abstract void getNetData();

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		lastRecordId = null;
		getNetData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getNetData();
	}

}
