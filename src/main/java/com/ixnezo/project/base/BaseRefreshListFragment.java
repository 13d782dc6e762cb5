/*
 * Fragment version of the refresh-list screen. onCreateView inflates the shared list layout.
 * onViewCreated then finds the pull-to-refresh list, registers this fragment for both pull
 * directions and calls initData, so the list exists before subclass loading starts. Pulling down
 * clears lastRecordId and reloads from the first page through getNetData. Pulling up keeps it so
 * the next page follows the last record.
 */
package com.ixnezo.project.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yjlc.qinghong.R;

public abstract class BaseRefreshListFragment extends BaseFragment implements
		OnRefreshListener2<ListView> {
	protected PullToRefreshListView refreshListView;
	/**刷新时提供上一页的最后一条记录ID*/
	protected String lastRecordId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.include_listview_refresh,
				container, false);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		lastRecordId=null;
		getNetData();
	}

	protected abstract void getCacheData();

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getNetData();
	}

	protected abstract void getNetData();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.listview_refresh);
		refreshListView.setOnRefreshListener(this);
		initData();
		
	}

	protected abstract void initData();

}
