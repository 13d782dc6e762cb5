/*
 * Shows a pull-to-refresh list of car-finding entries for one status value, first from the dao
 * cache and then from the server in pages of 20 keyed by lastRecordId. getInstance stores the
 * status in the arguments, and onAttach reads it back and registers a receiver for the publish
 * broadcast. initData creates the adapter before either load runs. A reload sets lastRecordId to
 * null so the next response replaces the rows instead of appending. The receiver does this only
 * when status is 1, and onFilter does it after storing new filter values.
 */
package com.ixnezo.project.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.adapter.FindCarInfoAdapter;
import com.ixnezo.project.base.BaseRefreshListFragment;
import com.ixnezo.project.bean.QH_CarInfo;
import com.ixnezo.project.dao.OnFilterListener;

import java.util.List;

public class FindCarListFragment extends BaseRefreshListFragment implements OnFilterListener {
	private FindCarInfoAdapter adapter;
	private String brandId, outsideColor, insideColor, city;
	private int status;

	public static FindCarListFragment getInstance(int status) {
		FindCarListFragment fragment = new FindCarListFragment();
		Bundle args = new Bundle();
		args.putInt("status", status);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		status = getArguments().getInt("status");
		// This registration must stay paired with the unregister in onDetach, since while attached
		// the receiver can reset paging and refetch.
		getActivity().registerReceiver(receiver, new IntentFilter("action_qinghong_publish_car_find"));
	}

	@Override
	protected void getCacheData() {
		// Must run after initData has created the adapter, because the cached rows go straight
		// into it.
		List<QH_CarInfo> list = dao.carquestlistCache(status);
		adapter.setData(list);
	}

	@Override
	public void onDetach() {
		getActivity().unregisterReceiver(receiver);
		super.onDetach();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean ispublish = "action_qinghong_publish_car_find".equals(intent.getAction());
			if (ispublish && status == 1) {
				lastRecordId = null;
				getNetData();
			}
		}
	};

	@Override
	protected void getNetData() {
		dao.carquestlist(brandId, outsideColor,insideColor, city, lastRecordId, status,
				new RequestCallBack<List<QH_CarInfo>>() {

					public void start() {
					}

					public void finish(NetResponse<List<QH_CarInfo>> result) {
						refreshListView.onRefreshComplete();
						// On failure the list keeps its rows and its pull mode; only the refresh
						// indicator is stopped above.
						if (result.netMsg.success) {
							List<QH_CarInfo> list = result.content;
							if (null == lastRecordId || TextUtils.isEmpty(lastRecordId)) {
								adapter.setData(list);
							} else {
								adapter.addData(list);
							}
							// A full page of 20 means more may follow, so pull-up is enabled and
							// the 20th carId becomes the cursor for the next request. For example,
							// 20 rows ending in carId "x" set lastRecordId to "x", while 7 rows
							// leave the cursor as it was and allow only pull-down.
							if (list != null && list.size() == 20) {
								refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
								lastRecordId = list.get(19).carId;
							} else {
								refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}
					}
				});

	}

	@Override
	protected void initData() {
		adapter = new FindCarInfoAdapter(getActivity());
		refreshListView.setAdapter(adapter);
		getCacheData();
		getNetData();
	}

	@Override
	public void onFilter(String carModelId, String carcolor, String city, String brandId) {
		this.brandId = brandId;
		this.outsideColor = carcolor;
		this.city = city;
		lastRecordId = null;
		getNetData();
	}

}
