/*
 * Shows one account's cars as a pull-to-refresh list: car sources when carType is 1 (the default),
 * car-find requests otherwise. initData picks the matching adapter, shows cached rows and then
 * requests the first page from the network. getNetData pages forward using lastRecordId as a
 * cursor. A receiver registered in initData and unregistered in onDestroy reloads from the first
 * page when a status-change broadcast for the shown type arrives.
 */
package com.ixnezo.project.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.adapter.BaseSimplerSwipeAdapter;
import com.ixnezo.project.adapter.MyCarFindAdapter;
import com.ixnezo.project.adapter.MyCarResAdapter;
import com.ixnezo.project.base.BaseRefreshListActivity;
import com.ixnezo.project.bean.QH_CarInfo;

import java.util.List;

/**车源信息列表
 */
public class SellerCarResActivity extends BaseRefreshListActivity{
	private BaseSimplerSwipeAdapter<QH_CarInfo> adapter;
	private String accountId;
	private int carType;//类型(1车源，2寻车)
	/**
	 * Each action is ignored unless it matches carType, so a car-find change never reloads a
	 * car-source list. Clearing lastRecordId first makes the reply replace the rows instead of
	 * appending to them.
	 */
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			if("action_qinghong_publish_car_res_status_change".equals(intent.getAction())){
				//车源状态改变
				if(carType==1){
					lastRecordId=null;
					getNetData();
				}
			}else if("action_qinghong_publish_car_find_status_change".equals(intent.getAction())){
				//寻车状态改变
				if(carType==2){
					lastRecordId=null;
					getNetData();
				}
			}
		};
	};
	@Override
	protected void setActionBarDetail() {
		
	}

	@Override
	protected void initData() {
		accountId=getIntent().getStringExtra("accountId");
		carType=getIntent().getIntExtra("carType", 1);
		if(carType==1){
			MyCarResAdapter adapterTemp = new MyCarResAdapter(context,1);//车源
			adapterTemp.setMine(false);
			adapterTemp.setShowStatus(true);
			adapter = adapterTemp;
			tvTitle.setText("他的车源");
		}else{
			MyCarFindAdapter adapterTemp = new MyCarFindAdapter(context,1);//寻车
			adapterTemp.setMine(false);
			adapter = adapterTemp;
			tvTitle.setText("他的寻车");
		}
		refreshListView.setAdapter(adapter);
		getCacheData();
		getNetData();
		IntentFilter filter=new IntentFilter();
		filter.addAction("action_qinghong_publish_car_res_status_change");
		filter.addAction("action_qinghong_publish_car_find_status_change");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void getNetData() {
		dao.loadcarlist(accountId,carType,1,lastRecordId,new RequestCallBack<List<QH_CarInfo>>() {
			@Override
			public void start() {
			}
			
			@Override
			public void finish(NetResponse<List<QH_CarInfo>> result) {
				refreshListView.onRefreshComplete();
				if(result.netMsg.success){
					List<QH_CarInfo> content = result.content;
					// A null cursor means this reply is the first page, so it replaces the cached
					// rows. Otherwise the rows are appended, and a null content adds nothing.
					if(lastRecordId==null){//第一次加载
						adapter.setData(content);
					}else if(content!=null){
						for(QH_CarInfo item:content){
							adapter.add(item);
						}
					}
						
					// A page holds 20 rows, so a full page means more may follow: the carId of row
					// index 19 becomes the cursor and pull-up is enabled. With 7 rows the cursor
					// is cleared and only pull-down remains.
					if(content!=null&&content.size()==20){//还有下一页
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						lastRecordId=content.get(19).carId;
					}else{//无下一页
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						lastRecordId=null;
					}
				}
			}
		});
	}

	@Override
	protected void getCacheData() {
		// Fills the list from the cached first page before the network reply arrives.
		List<QH_CarInfo> cache = dao.loadcarlistCache(accountId,carType,1);
		adapter.setData(cache);
	}
	
	
	public static void startActivity(Context context,int carType,String accountId) {
		Intent intent=new Intent(context, SellerCarResActivity.class);
		intent.putExtra("accountId", accountId);
		intent.putExtra("carType", carType);
		context.startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}
