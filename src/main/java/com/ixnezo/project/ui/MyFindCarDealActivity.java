/*
 * Pages through the user's car-finding records. initData attaches an adapter that shows status and
 * allows deletion, fills it from the dao cache, and then fetches the first page. Each response
 * either replaces or extends the list, depending on the lastRecordId cursor, and sets the cursor
 * and pull mode for the next page. A status-change broadcast resets the cursor and reloads from
 * the first page. The receiver is registered in initData and unregistered in onDestroy.
 */
package com.ixnezo.project.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.adapter.FindCarInfoAdapter;
import com.ixnezo.project.base.BaseRefreshListActivity;
import com.ixnezo.project.bean.QH_CarInfo;

import java.util.List;

public class MyFindCarDealActivity extends BaseRefreshListActivity {
    private FindCarInfoAdapter adapter;

    @Override
    protected void getNetData() {
        dao.cardeallist(lastRecordId, new RequestCallBack<List<QH_CarInfo>>() {

            @Override
            public void start() {

            }

            @Override
            public void finish(NetResponse<List<QH_CarInfo>> result) {
                // The refresh indicator ends before success is checked, so it also stops on
                // failure. A failed request leaves the cursor and pull mode unchanged.
                refreshListView.onRefreshComplete();
                if (result.netMsg.success) {
                    List<QH_CarInfo> content = result.content;
                    // An empty or null cursor means the first page, which replaces the list;
                    // otherwise the page is appended.
                    if (TextUtils.isEmpty(lastRecordId)) {
                        adapter.setData(content);
                    } else {
                        adapter.addData(content);
                    }
                    // a full page of 20 means more may follow
                    if (content != null && content.size() == 20) {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        // For example, a page of 20 sets the cursor to the carId of item 19, the
                        // last one, and enables pulling from the end. A page of 7, or a null page,
                        // clears the cursor and allows only pull-from-start.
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
        List<QH_CarInfo> cache = dao.cardeallistCache();
        adapter.setData(cache);
    }

    @Override
    protected void initData() {
        adapter = new FindCarInfoAdapter(context);
        adapter.setShowStatus(true);
        adapter.setCanDel(true);
        refreshListView.setAdapter(adapter);
        getCacheData();
        getNetData();
        // The receiver is registered after the first load so later status changes trigger a
        // reload. It must stay paired with the unregister in onDestroy.
        registerReceiver(receiver, new IntentFilter("action_qinghong_publish_car_find_status_change"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void setActionBarDetail() {
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_qinghong_publish_car_find_status_change".equals(intent.getAction())) {
                // Clearing the cursor makes the next response replace the list instead of
                // appending to it.
                lastRecordId = null;
                getNetData();
            }
        }
    };
}
