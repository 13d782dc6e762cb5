/*
 * Shows the followed-user list in a sticky-header refresh list. getAdapter creates the adapter and
 * keeps it in a field that getCacheData and getNetData both fill, so it must run before either of
 * them. initData shows the cached list first and then replaces it with the server response. There
 * is no paging: every successful response replaces the whole list.
 */
package com.ixnezo.project.ui;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.adapter.MyFollowerAdapter;
import com.ixnezo.project.base.BaseStickyRefreshListActivity;
import com.ixnezo.project.bean.QH_Follower;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyFollowListActivity extends BaseStickyRefreshListActivity {
    private MyFollowerAdapter adapter;

    @Override
    protected StickyListHeadersAdapter getAdapter() {
        adapter = new MyFollowerAdapter(context);
        return adapter;
    }

    @Override
    protected void getNetData() {
        dao.followlist(new RequestCallBack<List<QH_Follower>>() {

            @Override
            public void start() {

            }

            @Override
            public void finish(NetResponse<List<QH_Follower>> result) {
                // The refresh indicator stops whether or not the request succeeded. On failure,
                // the cached or earlier list stays in place.
                refreshListView.onRefreshComplete();
                if (result.netMsg.success) {
                    adapter.setData(result.content);
                }
            }
        });
    }

    @Override
    protected void getCacheData() {
        List<QH_Follower> cache = dao.followlistCache();
        adapter.setData(cache);
    }

    @Override
    protected void initData() {
        getCacheData();
        getNetData();
    }

    @Override
    protected void setActionBarDetail() {
    }

}
