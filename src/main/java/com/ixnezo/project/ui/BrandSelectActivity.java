/*
 * Shows a pull-to-refresh list of car brands and hands the brand picked downstream back to its
 * caller. Callers start it through startActivityForBrandSelect, which passes qryType as an extra.
 * initData reads that value, fills the adapter from cache, then asks the network for the list; a
 * successful reply replaces the shown data. Tapping a brand opens the car-line screen under
 * request code 1, and an OK result from that screen is returned unchanged before this activity
 * closes. initData uses the adapter built in initViews, so initViews must run first.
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
import com.ixnezo.project.bean.QH_CarBrand;
import com.ixnezo.project.dao.IntentDao;
import com.yjlc.qinghong.R;

import java.util.List;

public class BrandSelectActivity extends BaseActivity {

    private ItemDisplayAdapter adapter;
    // 列表刷新控制
    private PullToRefreshListView refreshListView;
    /**
     * Sent with each brand-list request; becomes 1 when the starting intent carries no such extra.
     */
    private int qryType;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(
                R.layout.include_listview_refresh, null);

    }

    /**
     * Started for result so the final selection reaches the caller's onActivityResult under the
     * caller's requestCode.
     */
    public static void startActivityForBrandSelect(Activity context, int requestCode, int qryType) {
        Intent intent = new Intent(context, BrandSelectActivity.class);
        intent.putExtra("qryType", qryType);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {

        refreshListView = (PullToRefreshListView) findViewById(R.id.listview_refresh);
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // A pull-down reloads the whole list from the network.
                        getNetData();

                    }

                    // Pull-up does nothing, since the list is loaded in one piece without paging.
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }
                });
        adapter = new ItemDisplayAdapter(context);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemDisplay data = (ItemDisplay) parent.getItemAtPosition(position);
                if (data != null) {
                    // Request code 1 here must match the case handled in onActivityResult.
                    IntentDao.openSelectCarLine(context, data.getItemId(), 1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Only the car-line result is forwarded; other codes, or a cancelled result, leave
                // this screen open.
                case 1:
                    setResult(resultCode, data);
                    finish();
                    break;
            }
        }
    }

    private void getNetData() {
        dao.carbrandlist(new RequestCallBack<List<QH_CarBrand>>() {

            @Override
            public void start() {
            }

            @Override
            public void finish(NetResponse<List<QH_CarBrand>> result) {
                // Ends the refresh indicator whether or not the request succeeded, so a failure
                // does not leave it spinning.
                refreshListView.onRefreshComplete();
                if (result.netMsg.success) {
                    // On failure the cached or earlier list stays on screen.
                    adapter.setData(result.content);
                }
            }
        }, qryType);
    }

    @Override
    protected void initData() {
        qryType = getIntent().getIntExtra("qryType", 1);
        // Cache goes in first so a list shows at once while the network call runs.
        getCache();
        getNetData();
    }

    private void getCache() {
        List<QH_CarBrand> content = dao.carbrandlistCache();
        adapter.setData(content);
    }

    @Override
    protected void setActionBarDetail() {
        tvTitle.setText("选择品牌");

    }

}
