/*
 * Lets the user pick a car model for one car line and hands it back to the activity that started
 * this one for a result. initViews sets up the pull-to-refresh list, the adapter and the click
 * handler. initData then fills the list from the cache and asks the network for the same data.
 * Both sources come as label groups, and both paths flatten the groups into one model list. A tap
 * returns the item under "selectItem" with RESULT_OK and closes the screen.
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
import com.ixnezo.project.bean.QH_CarMode;
import com.ixnezo.project.bean.QH_CarModeLabel;
import com.yjlc.qinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:CarModeSelectActivity
 * @Description:车型选择列表
 */
public class CarModeSelectActivity extends BaseActivity {

    private PullToRefreshListView refreshListView;
    private ItemDisplayAdapter adapter;
    /**
     * Read from the launch intent in initViews and passed to both the cache read and the network
     * request.
     */
    private String carLineId;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.include_listview_refresh, null);
    }

    @Override
    protected void initViews() {
        carLineId = getIntent().getStringExtra("carLineId");
        refreshListView = (PullToRefreshListView) findViewById(R.id.listview_refresh);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNetData();
            }

            // Pulling up does nothing. Only the one request with the fixed arguments below is ever
            // made.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        adapter = new ItemDisplayAdapter(context);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemDisplay item = (ItemDisplay) parent.getItemAtPosition(position);
                if(item != null) {
                	Intent intent = new Intent();
                	// Putting the item into the intent needs ItemDisplay to match one of Intent's
                	// putExtra overloads. The caller reads it back in onActivityResult.
                	intent.putExtra("selectItem", item);
                	setResult(RESULT_OK, intent);
                	finish();
                }
            }
        });
    }

    private void getNetData() {
        // Same arguments as the cache read in getCache, so a successful answer covers what the
        // cache put on screen.
        dao.carmodellist(carLineId,1, new RequestCallBack<List<QH_CarModeLabel>>() {
            @Override
            public void start() {
            }

            @Override
            public void finish(NetResponse<List<QH_CarModeLabel>> result) {
                // The refresh spinner is stopped before the success check, so it stops even when
                // the server reports failure.
                refreshListView.onRefreshComplete();
                if(result.netMsg.success) {
                	List<QH_CarModeLabel> content = result.content;
                    if(content != null) {
                    	ArrayList<QH_CarMode> arr = new ArrayList<QH_CarMode>();
                    	for (QH_CarModeLabel item : content) {
                    		// Null groups and groups without modelList are skipped. For example,
                    		// groups holding 2 models, null and 3 models give 5 rows.
                    		if(item == null || item.modelList == null) continue;
                    		arr.addAll(item.modelList);
						}
                    	// When content is null, setData is not called and the list keeps what
                    	// getCache loaded.
                    	adapter.setData(arr);
                    }
                }
            }
        });
    }

    public static void startActivityForCarModeSelect(Activity activity,String carLineId,int requstCode) {
        Intent intent =  new Intent(activity,CarModeSelectActivity.class);
        intent.putExtra("carLineId", carLineId);
        activity.startActivityForResult(intent, requstCode);
    }
    
    @Override
    protected void initData() {
    	// The cache goes first so rows can show before the network answers.
    	getCache();
        getNetData();
    }
    
    private void getCache() {
    	List<QH_CarModeLabel> content = dao.carmodellistCache(carLineId,1);
        if(content != null) {
        	ArrayList<QH_CarMode> arr = new ArrayList<QH_CarMode>();
        	for (QH_CarModeLabel item : content) {
        		if(item == null || item.modelList == null) continue;
        		arr.addAll(item.modelList);
			}
        	adapter.setData(arr);
        }
    }

    @Override
    protected void setActionBarDetail() {
        tvTitle.setText("选择车型");
    }
}
