package com.ixnezo.project.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.adapter.BaseSimplerSwipeAdapter;
import com.ixnezo.project.adapter.MyCarFindAdapter;
import com.ixnezo.project.adapter.MyCarResAdapter;
import com.ixnezo.project.base.BaseRefreshListFragment;
import com.ixnezo.project.bean.QH_CarInfo;

import java.util.List;

/**
 * The user's own list: car sources (carType 1) or find-car requests (carType 2), either published
 * (optType 1) or collected (optType 2). Pages of 20, the cursor being the carId of a full page's
 * last row.
 */
public class MyCarResFragment extends BaseRefreshListFragment {
	private BaseSimplerSwipeAdapter<QH_CarInfo> adapter;
	private int carType;//类型(1车源，2寻车)
	private int optType;

	/**
	 * Reloads from the first page when a car of the type shown is published or changes status.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			boolean res = "action_qinghong_publish_car_res".equals(action)
					|| "action_qinghong_publish_car_res_status_change".equals(action);
			if ((res && carType == 1) || (!res && carType == 2)) {
				lastRecordId = null;
				getNetData();
			}
		}
	};

	public static MyCarResFragment getInstance(int carType, int optType) {
		MyCarResFragment fragment = new MyCarResFragment();
		Bundle args = new Bundle();
		args.putInt("carType", carType);
		args.putInt("optType", optType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		carType = getArguments().getInt("carType");
		optType = getArguments().getInt("optType");
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_qinghong_publish_car_res");
		filter.addAction("action_qinghong_publish_car_find");
		filter.addAction("action_qinghong_publish_car_res_status_change");
		filter.addAction("action_qinghong_publish_car_find_status_change");
		// Paired with unregisterReceiver in onDetach.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDetach() {
		getActivity().unregisterReceiver(receiver);
		super.onDetach();
	}

	@Override
	protected void initData() {
		if (carType == 1) {
			adapter = new MyCarResAdapter(getActivity(), optType);//车源
		} else {
			adapter = new MyCarFindAdapter(getActivity(), optType);//寻车
		}
		refreshListView.setAdapter(adapter);
		// The cached first page shows at once and is replaced by the network result.
		getCacheData();
		getNetData();
	}

	@Override
	protected void getNetData() {
		dao.loadcarlist(dao.getAccountid(), carType, optType, lastRecordId, new RequestCallBack<List<QH_CarInfo>>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<List<QH_CarInfo>> result) {
				refreshListView.onRefreshComplete();
				if (result.netMsg.success) {
					List<QH_CarInfo> content = result.content;
					if (lastRecordId == null) {//第一页
						adapter.setData(content);
					} else if (content != null) {
						for (QH_CarInfo item : content) {
							adapter.add(item);
						}
					}
					if (content != null && content.size() == 20) {//还有下一页
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						lastRecordId = content.get(19).carId;
					} else {//无下一页
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}
		});
	}

	@Override
	protected void getCacheData() {
		List<QH_CarInfo> cache = dao.loadcarlistCache(dao.getAccountid(), carType, optType);
		adapter.setData(cache);
	}

}
