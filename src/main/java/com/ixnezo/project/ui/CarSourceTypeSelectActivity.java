/*
 * Lets the user pick a car source type and hands it back to the activity that started this one for
 * a result. initViews sets up the pull-to-refresh list, the adapter and the click handler.
 * initData shows cached types first and then requests them from the network with the same
 * arguments. A tap returns the item under "selectItem" with RESULT_OK and closes the screen.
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
 * @ClassName:CarSourceTypeSelectActivity
 * @Description:车源类型选择列表
 */
public class CarSourceTypeSelectActivity extends BaseActivity {

    private PullToRefreshListView refreshListView;
    private ItemDisplayAdapter adapter;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.include_listview_refresh, null);
    }

    @Override
    protected void initViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.listview_refresh);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNetData();
            }

            // Pulling up does nothing. The list is always loaded in one request.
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
                	intent.putExtra("selectItem", item);
                	setResult(RESULT_OK, intent);
                	finish();
                }
            }
        });
    }

    private void getNetData() {
        // Same arguments as the cache read in getCache, so a successful answer covers the cached
        // rows.
        dao.carattrlist(1,null, new RequestCallBack<List<QH_Attr>>() {
            @Override
            public void start() {
            }

            @Override
            public void finish(NetResponse<List<QH_Attr>> result) {
                // The spinner is stopped before the success check, so it stops on failure answers
                // too.
                refreshListView.onRefreshComplete();
                if(result.netMsg.success) {
                    List<QH_Attr> content = result.content;
                    System.out.println("------------content-----content:"+content);
                    // The list goes to the adapter as is. Unlike the model picker, it is neither
                    // flattened nor checked for null first.
                    adapter.setData(content);
                }
            }
        });
    }

    public static void startActivityForCarSourceTypeSelect(Activity activity,int requstCode) {
        Intent intent =  new Intent(activity,CarSourceTypeSelectActivity.class);
        // The caller receives the chosen item in onActivityResult under this requestCode.
        activity.startActivityForResult(intent, requstCode);
    }
    
    @Override
    protected void initData() {
    	// The cache goes first so types can show before the network answers.
    	getCache();
        getNetData();
    }
    
    private void getCache() {
    	List<QH_Attr> content = dao.carattrlistCache(1,null);
        adapter.setData(content);
    }

    @Override
    protected void setActionBarDetail() {
        tvTitle.setText("选择车源类型");
    }
}
