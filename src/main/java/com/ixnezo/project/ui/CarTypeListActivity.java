/*
 * Shows a sticky-header list of either car types (when the int extra "carType" is positive) or a
 * brand's car lines (when "brandId" is non-empty), with carType taking priority. The list is
 * filled first from the dao cache and then from the network, and pulling down repeats the network
 * load. Tapping an item opens car-mode selection in select mode, or otherwise the car source list
 * for that car line. The three static launchers set the extras that initData reads, and in select
 * mode an OK result arriving with request code 1 is passed back to this screen's caller.
 */
package com.ixnezo.project.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.adapter.ItemDisplayHeaderAdapter;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.ItemDisplay;
import com.ixnezo.project.bean.QH_CarLine;
import com.ixnezo.project.bean.QH_CarLineLabel;
import com.ixnezo.project.bean.QH_CarType;
import com.ixnezo.project.dao.IntentDao;
import com.yjlc.qinghong.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.MStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 
 * 车型选择
 * 
 */
public class CarTypeListActivity extends BaseActivity {
	private ItemDisplayHeaderAdapter adapter;
	private MStickyListHeadersListView refreshListView;
	/**
	 * 0 when the extra is absent, which means car-line mode; any positive value selects the
	 * car-type list.
	 */
	private int carType;
	private String brandId;
	/**
	 * Only startActivityForCarLineSelect sets this to true.
	 */
	private boolean isSelect;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.include_listview_sticky_refresh, null);
	}

	@Override
	protected void initViews() {
		refreshListView = (MStickyListHeadersListView) findViewById(R.id.listview_refresh);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StickyListHeadersListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {
				// Pull-down reloads from the network; pull-up is ignored.
				getNetData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {

			}
		});
		adapter = new ItemDisplayHeaderAdapter(context);
		adapter.setMOnItemClickListener(new ItemDisplayHeaderAdapter.MOnItemClickListener() {

			@Override
			public void onItemClickListener(int position, ItemDisplay item) {
				if (item != null) {
					if (isSelect) { // 车源选择车系
						// onActivityResult forwards an OK result that arrives with request code 1
						// to this screen's caller.
						IntentDao.openSelectCarMode(context, item.getItemId(), 1);
					} else {
						// Reads carBrandId from the item as a QH_CarLine and passes it with the
						// current carType, so the source list keeps the same filter.
						QH_CarLine carLine = (QH_CarLine) item;
						CarSourceListActivity.startActivityForCarLine(context, item.getItemId(),
								item.getDisplayName(), carLine.carBrandId, carType);
					}
				}
			}
		});
		// getCacheData and both network callbacks call adapter.setData, so the adapter must exist
		// and be attached before initData runs.
		refreshListView.getRefreshableView().setAdapter(adapter);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// Default 0 when absent, so a car-line launch never enters car-type mode.
		carType = intent.getIntExtra("carType", 0);
		brandId = intent.getStringExtra("brandId");
		isSelect = intent.getBooleanExtra("isSelect", false);
		String title = intent.getStringExtra("title");
		// The title is replaced only by a non-empty extra; otherwise tvTitle keeps its current
		// text.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}
		// Cached rows show at once; a successful network reply then replaces them.
		getCacheData();
		getNetData();
	}

	private void getCacheData() {
		// Example: carType 2 reads cartypelistCache(2). carType 0 with brandId "b1" reads
		// carlinelistCache("b1"). If both are missing, nothing is loaded.
		if (carType > 0) {
			List<QH_CarType> cache = dao.cartypelistCache(carType);
			adapter.setData(cache);
		} else if (!TextUtils.isEmpty(brandId)) {
			List<QH_CarLineLabel> cache = dao.carlinelistCache(brandId);
			adapter.setData(cache);
		}

	}

	private void getNetData() {
		// Uses the same branching as getCacheData, so a refresh reloads the same source that the
		// cache came from.
		if (carType > 0) {
			getCarTypeList();
		} else if (!TextUtils.isEmpty(brandId)) {
			getCarLineList();
		}
	}

	@Override
	protected void setActionBarDetail() {

	}

	public static void startActivityForCarType(Context context, int carType, String title) {
		Intent intent = new Intent(context, CarTypeListActivity.class);
		intent.putExtra("carType", carType);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	public static void startActivityForCarLine(Context context, String brandId, String title) {
		Intent intent = new Intent(context, CarTypeListActivity.class);
		intent.putExtra("brandId", brandId);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/**
	 * 选择车系
	 * 
	 * @param context
	 * @param brandId
	 * @param requestCode
	 */
	public static void startActivityForCarLineSelect(Activity context, String brandId, int requestCode) {
		Intent intent = new Intent(context, CarTypeListActivity.class);
		intent.putExtra("brandId", brandId);
		// The selection launcher always sets this fixed title.
		intent.putExtra("title", "选择车系");
		intent.putExtra("isSelect", true);

		// The picked result reaches the caller's onActivityResult under requestCode.
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * 车辆类型
	 */
	public void getCarTypeList() {
		dao.cartypelist(carType, new RequestCallBack<List<QH_CarType>>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<List<QH_CarType>> result) {
				// The refresh indicator is stopped on every reply; on failure the list keeps its
				// previous rows.
				refreshListView.onRefreshComplete();
				if (result.netMsg.success) {
					adapter.setData(result.content);
				}
			}
		});
	}

	/**
	 * 品牌下的车系列表
	 */
	public void getCarLineList() {
		dao.carlinelist(brandId, new RequestCallBack<List<QH_CarLineLabel>>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<List<QH_CarLineLabel>> result) {
				// Same completion rule as getCarTypeList: stop refreshing, and replace the rows
				// only on success.
				refreshListView.onRefreshComplete();
				if (result.netMsg.success) {
					adapter.setData(result.content);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled; request code 1 passes the data unchanged to the caller and
		// closes, so the chosen value travels back up the chain.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				setResult(resultCode, data);
				finish();
				break;

			default:
				break;
			}
		}
	}
}
