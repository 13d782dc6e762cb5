/*
 * A paged list of car sources for one car line, with a filter popup behind the right title button.
 * initData reads the launch extras, shows cached rows and requests the first page. Paging keys on
 * the inherited lastRecordId. When it is empty, an answer replaces the list. Otherwise the answer
 * is appended. A full page of 20 stores the last row's carId as the next key and enables pull-up.
 * onFilter stores the chosen model, color and city, clears the key and reloads from the first
 * page.
 */
package com.ixnezo.project.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.adapter.CarInfoAdapter;
import com.ixnezo.project.base.BaseRefreshListActivity;
import com.ixnezo.project.bean.QH_CarInfo;
import com.ixnezo.project.dao.OnFilterListener;
import com.ixnezo.project.ui.fragment.FilterCarPopu;

import java.util.List;

/**
 * @ClassName:CarSourceListActivity
 * @Description:车源列表
 */
public class CarSourceListActivity extends BaseRefreshListActivity implements OnFilterListener {

    /**
     * Filter values stay null until onFilter sets them. They are sent with every request after
     * that, including page loads.
     */
    private String carModelId;
    private String carcolor;
    private String city;

    private CarInfoAdapter adapter;
    private FilterCarPopu filterMenu;
    private String carLineId;
    private String brandId;
    
    private int carType;

    @Override
    protected void initData() {
    	Intent intent = getIntent();
    	String title = intent.getStringExtra("title");
        carLineId = intent.getStringExtra("carLineId");
        brandId = intent.getStringExtra("brandId");
        // Defaults to 0 when the launcher put no int extra. The value is passed unchanged to
        // dao.carsourcelist.
        carType = intent.getIntExtra("carType", 0);
        if(!TextUtils.isEmpty(title)) {
        	tvTitle.setText(title);
        }
        adapter = new CarInfoAdapter(context);
        refreshListView.getRefreshableView().setAdapter(adapter);
        getCacheData();
		getNetData();
    }

    @Override
    protected void getCacheData() {
    	// The cache is keyed only by carLineId, so filters and paging do not change what it shows.
    	List<QH_CarInfo> cache = dao.carsourcelistCache(carLineId);
    	adapter.setData(cache);
    }

    @Override
    protected void getNetData() {
		getCarResourceList();
    }
    
    public static void startActivityForCarLine(Context context,String carLineId,String title,String brandId,int carType) {
    		Intent intent =  new Intent(context,CarSourceListActivity.class);
        	intent.putExtra("carLineId", carLineId);
        	intent.putExtra("title", title);
        	intent.putExtra("brandId", brandId);
        	intent.putExtra("carType", carType);
        	context.startActivity(intent);
    }

    /**
     * @Description:获取车源
     */
    public void getCarResourceList() {
        // lastRecordId is inherited and chooses which page the server returns. It is read when the
        // request is built, not when the answer arrives.
        dao.carsourcelist(carLineId, carModelId, carcolor, city, lastRecordId , carType,new RequestCallBack<List<QH_CarInfo>>() {
            @Override
            public void start() {
            }

            @Override
            public void finish(NetResponse<List<QH_CarInfo>> result) {
                refreshListView.onRefreshComplete();
                if(result.netMsg.success) {
                    List<QH_CarInfo> content = result.content;
                    // An empty key means a first page, so the rows replace the list. Any other key
                    // appends them after the rows already shown.
                    if(TextUtils.isEmpty(lastRecordId)) {
                        adapter.setData(content);
                    } else {
                        adapter.addData(content);
                    }
                    // Exactly 20 rows counts as a full page. For example, 20 rows store the carId
                    // at index 19 and turn on pull-up. 7 rows allow only pull-down.
                    if(content != null && content.size() == 20) {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        lastRecordId = content.get(19).carId;
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
        });
    }

    @Override
    protected void setActionBarDetail() {
        btnRightText.setText("筛选");
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set back to "筛选" by the dismiss listener below.
                btnRightText.setText("关闭筛选");
                showFilterMenu(v);
            }
        });
    }

    private void showFilterMenu(View anchor) {
        // The popup is built once on first use and reused, so its listeners are attached only
        // once.
        if(filterMenu == null) {
            filterMenu = new FilterCarPopu(context,1,carLineId,brandId,1);
            filterMenu.setOnFilterListener(this);
            filterMenu.setOnPopuDissMissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    btnRightText.setText("筛选");
                }
            });
        }
        filterMenu.showPopuMenu(anchor);
    }

    @Override
    public void onFilter(String carModelId, String carcolor, String city, String brandId) {
        // Clearing the key first makes the filtered answer replace the list instead of being
        // appended to the old results.
        lastRecordId = null;
        this.carModelId = carModelId;
        this.carcolor = carcolor;
        this.city = city;
        getNetData();
    }

    public void clearFilter() {

    }
}
