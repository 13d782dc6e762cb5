/*
 * Displays the suggested cars returned after a find-car request is published. The list is handed
 * over through the static dataList field: startActivity stores it before launching, initViews
 * binds it to a CarInfoAdapter, and onDestroy clears it. The list therefore has to be set before
 * the activity starts.
 */
package com.ixnezo.project.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixnezo.project.adapter.CarInfoAdapter;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.QH_CarInfo;
import com.yjlc.qinghong.R;

import java.util.List;

public class PublishFindCarSuggestActivity extends BaseActivity {

    private CarInfoAdapter adapter;
    

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_publish_findcar_suggest, null);
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void initViews() {
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new CarInfoAdapter(context);
        listView.setAdapter(adapter);
        adapter.setData(dataList);
    }

    @Override
    protected void setActionBarDetail() {
    }
    
    
    /**
     * Shared by all instances instead of being passed in the Intent, so each startActivity call
     * overwrites it.
     */
    public static List <QH_CarInfo> dataList;
    
    public static void startActivity(Context context,List <QH_CarInfo> dataList) {
        PublishFindCarSuggestActivity.dataList = dataList;
        Intent intent = new Intent(context, PublishFindCarSuggestActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field drops the reference to the list once the screen closes.
        dataList = null;
    }
}
