/*
 * Builds a full-screen filter popup: a left list of filter categories and a right pull-to-refresh
 * list whose adapter is swapped to show the options of the chosen category. Type 1 offers car
 * model, colour and region for a car line. Any other type offers brand, colour and region, and
 * colour and region then need a brand first. Each pick writes the chosen id or name into one
 * filter field through setCurrentItemValue, keyed by currentType. getFilterCount then asks the
 * server for the matching count and puts it on the confirm button. Confirm or clear hands the
 * fields to the OnFilterListener and dismisses the popup.
 */
package com.ixnezo.project.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.adapter.FilterCarModelAdapter;
import com.ixnezo.project.adapter.FilterCarModelAdapter.MOnItemClickListener;
import com.ixnezo.project.adapter.FilterLeftAdapter;
import com.ixnezo.project.adapter.ItemDisplayAdapter;
import com.ixnezo.project.bean.FilterLeftBean;
import com.ixnezo.project.bean.ItemDisplay;
import com.ixnezo.project.bean.QH_Attr;
import com.ixnezo.project.bean.QH_CarBrand;
import com.ixnezo.project.bean.QH_CarModeLabel;
import com.ixnezo.project.dao.OnFilterListener;
import com.ixnezo.project.dao.ServerDao;
import com.yjlc.qinghong.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.MStickyListHeadersListView;

/**
 * 筛选popu
 */
public class FilterCarPopu {
	private Context context;
	private ServerDao dao;
	private PopupWindow popupWindow;
	private FilterLeftAdapter filterLeftAdapter;
	private MStickyListHeadersListView refreshListView;
	private FilterCarModelAdapter carModelAdapter;
	private ItemDisplayAdapter colorAdapter;
	private ItemDisplayAdapter cityAdapter;
	private ItemDisplayAdapter brandAdapter;
	/** 1 车型, 2 颜色, 3 地区, 4 品牌 */
	private int currentType;
	/**
	 * Mode fixed at construction: 1 puts car model first and counts car listings, while any other
	 * value puts brand first and counts search requests.
	 */
	private int type;
	/**
	 * Passed unchanged to the request count query, so it only matters when type is not 1.
	 */
	private int status;
	private List<FilterLeftBean> leftList;
	/**
	 * Holds the same FilterLeftBean objects as leftList, keyed by their type code, so handlers can
	 * relabel a category by code. Type 1 fills keys 1, 2 and 3; other types fill 2, 3 and 4.
	 */
	private Map<Integer, FilterLeftBean> filterLeftMap = new LinkedHashMap<Integer, FilterLeftBean>();
	private String carlineId;
	private String carBrandIdInit;
	private TextView btnFilterOk;
	private OnFilterListener onFilterListener;
	private String carModelId;//车型
	private String outsideColor;
	/**
	 * Only read, as an argument of the request count query.
	 */
	private String insideColor;
	private String city;
	private String brandId;

	/**
	 * Everything is wired through initViews, which also starts the first option load and the first
	 * count query, so the popup needs no further setup before showPopuMenu.
	 */
	public FilterCarPopu(Context context, final int type, String carlineId, String carBrandIdInit, int status) {
		this.context = context;
		this.type = type;
		this.carlineId = carlineId;
		this.carBrandIdInit = carBrandIdInit;
		this.status = status;
		dao = new ServerDao(context);
		View contentView = LayoutInflater.from(context).inflate(R.layout.item_filter, null);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.Gray_30));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A click that reaches the root layout view itself dismisses the popup.
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		initViews(contentView);
	}

	public void setOnFilterListener(OnFilterListener onFilterListener) {
		this.onFilterListener = onFilterListener;
	}

	/**
	 * Resets every category label to 全部 and the four filter fields the listener receives to null.
	 * It then refreshes the count, reports the empty filter and closes the popup.
	 */
	public void clearFilter() {
		for (int i = 0; i < leftList.size(); i++) {
			FilterLeftBean leftBean = leftList.get(i);
			leftBean.selectValue = null;
			leftBean.value = "全部";
		}
		filterLeftAdapter.notifyDataSetChanged();
		carModelId = null;
		outsideColor = null;
		city = null;
		brandId = null;
		getFilterCount();
		if (onFilterListener != null) {
			onFilterListener.onFilter(carModelId, outsideColor, city, brandId);
		}
		dissMissPopu();
	}

	/**
	 * Order matters here: the left list and its map must exist before the right-list handlers use
	 * them, and refreshListView and all adapters must be set before the first load, which reads
	 * the adapter and completes refreshListView in its callback.
	 */
	private void initViews(View v) {
		ListView listViewFilterLeft = (ListView) v.findViewById(R.id.listViewFilterLeft);
		filterLeftAdapter = new FilterLeftAdapter(context);
		listViewFilterLeft.setAdapter(filterLeftAdapter);
		leftList = new ArrayList<FilterLeftBean>();
		// The first left entry decides where the right list opens, so currentType starts on it:
		// model for type 1, otherwise brand, followed by colour and region.
		if (type == 1) {
			leftList.add(new FilterLeftBean("选择车型", "全部", 1));
			currentType = 1;
		} else {
			leftList.add(new FilterLeftBean("选择品牌", "全部", 4));
			currentType = 4;
		}
		leftList.add(new FilterLeftBean("选择颜色", "全部", 2));
		leftList.add(new FilterLeftBean("所在地区", "全部", 3));
		for (FilterLeftBean bean : leftList) {
			filterLeftMap.put(bean.type, bean);
		}
		filterLeftAdapter.setData(leftList);
		listViewFilterLeft.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FilterLeftBean item = (FilterLeftBean) parent.getItemAtPosition(position);
				// Each case swaps the right list's adapter and loads its options. A load returns
				// early when that adapter already has rows, so switching back and forth reuses
				// earlier data.
				switch (item.type) {
				case 1:
					refreshListView.getRefreshableView().setAdapter(carModelAdapter);
					getCarModeData(false);
					break;
				case 2:
					// In brand-first mode the colour and region queries are keyed by brandId, so
					// they are blocked until a brand is picked. The return also skips updating
					// currentType and the highlighted row.
					if (type == 2 && brandId == null) {
						Toast.makeText(context, "请选择品牌", Toast.LENGTH_SHORT).show();
						return;
					}
					refreshListView.getRefreshableView().setAdapter(colorAdapter);
					getColorData(false);
					break;
				case 3:
					if (type == 2 && brandId == null) {
						Toast.makeText(context, "请选择品牌", Toast.LENGTH_SHORT).show();
						return;
					}
					refreshListView.getRefreshableView().setAdapter(cityAdapter);
					getCityData(false);
					break;
				case 4:
					refreshListView.getRefreshableView().setAdapter(brandAdapter);
					getBrandData(false);
					break;
				}
				// Set after the switch so the right-list click handler, the 全部 button and
				// pull-to-refresh all act on the category now shown.
				currentType = item.type;
				filterLeftAdapter.setCurrentPos(position);
			}
		});
		refreshListView = (MStickyListHeadersListView) v.findViewById(R.id.listViewFilterRight);
		// Only pull-down is handled; it forces a server reload of the category shown.
		refreshListView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				onRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});
		refreshListView.getRefreshableView().setDivider(null);
		carModelAdapter = new FilterCarModelAdapter(context);
		// Car model rows report clicks through the adapter's own callback. The list's item click
		// below ignores category 1, and currentType is 1 whenever this adapter is shown, so the
		// item id lands in carModelId.
		carModelAdapter.setMOnItemClickListener(new MOnItemClickListener() {
			@Override
			public void onItemClickListener(int position, ItemDisplay item) {
				FilterLeftBean leftBean = filterLeftMap.get(1);
				leftBean.value = item.getDisplayName();
				leftBean.selectValue = item.getItemId();
				filterLeftAdapter.notifyDataSetChanged();
				setCurrentItemValue(item.getItemId());
				getFilterCount();
			}
		});
		colorAdapter = new ItemDisplayAdapter(context);
		colorAdapter.setShowArrow(false);
		cityAdapter = new ItemDisplayAdapter(context);
		cityAdapter.setShowArrow(false);
		brandAdapter = new ItemDisplayAdapter(context);
		brandAdapter.setShowArrow(false);
		if (type == 1) {
			refreshListView.getRefreshableView().setAdapter(carModelAdapter);
			getCarModeData(false);
		} else {
			refreshListView.getRefreshableView().setAdapter(brandAdapter);
			getBrandData(false);
		}
		refreshListView.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Category 1 is handled by the car model adapter's callback, so only colour,
				// region and brand picks are processed here.
				if (currentType != 1) {
					ItemDisplay item = (ItemDisplay) parent.getItemAtPosition(position);
					FilterLeftBean leftBean = filterLeftMap.get(currentType);
					leftBean.value = item.getDisplayName();
					leftBean.selectValue = item.getItemId();
					if (currentType == 4) {
						// 切换品牌后颜色和地区重置
						outsideColor = null;
						city = null;
						filterLeftMap.get(2).value = "全部";
						filterLeftMap.get(3).value = "全部";
						// Emptying these adapters makes the next getColorData or getCityData call
						// reload, because they skip loading only when the adapter already has
						// rows.
						colorAdapter.setData(null);// 颜色和地区随品牌重新加载
						cityAdapter.setData(null);
						// Brand stores its id, while colour and region store the display name, so
						// the count query and the listener get names for those two.
						setCurrentItemValue(item.getItemId());
					} else {
						setCurrentItemValue(item.getDisplayName());
					}
					filterLeftAdapter.notifyDataSetChanged();
					getFilterCount();
				}
			}
		});
		v.findViewById(R.id.btnAll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets only the current category. Clearing brand also drops colour and region,
				// but unlike a new brand pick it keeps their loaded option lists.
				FilterLeftBean leftBean = filterLeftMap.get(currentType);
				leftBean.value = "全部";
				leftBean.selectValue = null;
				if (currentType == 4) {
					outsideColor = null;
					city = null;
					filterLeftMap.get(2).value = "全部";
					filterLeftMap.get(3).value = "全部";
				}
				filterLeftAdapter.notifyDataSetChanged();
				setCurrentItemValue(null);
				getFilterCount();
			}
		});
		btnFilterOk = (TextView) v.findViewById(R.id.btnFilterOk);
		btnFilterOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener nothing is reported and the popup stays open.
				if (onFilterListener != null) {
					onFilterListener.onFilter(carModelId, outsideColor, city, brandId);
					dissMissPopu();
				}
			}
		});
		v.findViewById(R.id.btnClearFilter).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearFilter();
			}
		});
		// First count with all filters null, so the button shows the unfiltered total once the
		// query succeeds.
		getFilterCount();
	}

	/** 设置筛选项的值 */
	private void setCurrentItemValue(String selectValue) {
		// The value goes to the field for currentType, and any other currentType changes nothing,
		// so callers must have currentType on the category being edited.
		switch (currentType) {
		case 1:
			carModelId = selectValue;
			break;
		case 2:
			outsideColor = selectValue;
			break;
		case 3:
			city = selectValue;
			break;
		case 4:
			brandId = selectValue;
			break;
		}
	}

	/** 获取筛选后数量 */
	private void getFilterCount() {
		// Type 1 counts car listings for the car line by model, colour and region. Other types
		// count requests by brand, both colours, region and status. On failure the button keeps
		// its previous text.
		if (type == 1) {
			dao.carsearchcount(carlineId, carModelId, outsideColor, city, new RequestCallBack<Integer>() {
				@Override
				public void start() {
				}

				@Override
				public void finish(NetResponse<Integer> result) {
					if (result.netMsg.success) {
						// A result of 12 gives the label 确定（12条车源）.
						btnFilterOk.setText("确定（" + String.valueOf(result.content) + "条车源）");
					}
				}
			});
		} else {
			dao.carquestcount(brandId, outsideColor, insideColor, city, status, new RequestCallBack<Integer>() {
				@Override
				public void start() {
				}

				@Override
				public void finish(NetResponse<Integer> result) {
					if (result.netMsg.success) {
						btnFilterOk.setText("确定（" + String.valueOf(result.content) + "条寻车）");
					}
				}
			});
		}
	}

	public void setOnPopuDissMissListener(OnDismissListener onDismissListener) {
		popupWindow.setOnDismissListener(onDismissListener);
	}

	/**
	 * Forwards the refresh flag, which bypasses each loader's has-rows check.
	 */
	private void onRefresh() {
		switch (currentType) {
		case 1:
			getCarModeData(true);
			break;
		case 2:
			getColorData(true);
			break;
		case 3:
			getCityData(true);
			break;
		case 4:
			getBrandData(true);
			break;
		}
	}

	/**
	 * All four loaders follow the same steps: skip if the adapter has rows and this is not a
	 * refresh, show the cached list at once, then query the server if the cache was empty or a
	 * refresh was asked. For example, a first open with 5 cached models shows them and sends no
	 * request, while a pull-down shows the cache and then replaces it with the server list.
	 */
	private void getCarModeData(boolean refresh) {
		int count = carModelAdapter.getCount();
		if (count > 0 && !refresh) {
			return;
		}
		List<QH_CarModeLabel> cache = dao.carmodellistCache(carlineId, 2);
		carModelAdapter.setData(cache);
		if (carModelAdapter.getCount() <= 0 || refresh) {
			dao.carmodellist(carlineId, 2, new RequestCallBack<List<QH_CarModeLabel>>() {
				@Override
				public void start() {
				}

				@Override
				public void finish(NetResponse<List<QH_CarModeLabel>> result) {
					// Ends the pull-to-refresh indicator whether or not the request succeeded; a
					// failed request keeps the cached rows.
					refreshListView.onRefreshComplete();
					if (result.netMsg.success) {
						carModelAdapter.setData(result.content);
					}
				}
			});
		}
	}

	private void getColorData(boolean refresh) {
		int count = colorAdapter.getCount();
		if (count > 0 && !refresh) {
			return;
		}
		// Type 1 looks up colours by the brand given at construction, other types by the brand
		// picked in the popup.
		List<QH_Attr> cache = dao.carcolorlistCache(type == 1 ? carBrandIdInit : brandId, type, 1);
		colorAdapter.setData(cache);
		if (colorAdapter.getCount() <= 0 || refresh) {
			dao.carcolorlist(type == 1 ? carBrandIdInit : brandId, type, 1, new RequestCallBack<List<QH_Attr>>() {
				@Override
				public void start() {
				}

				@Override
				public void finish(NetResponse<List<QH_Attr>> result) {
					refreshListView.onRefreshComplete();
					if (result.netMsg.success) {
						colorAdapter.setData(result.content);
					}
				}
			});
		}
	}

	private void getCityData(boolean refresh) {
		int count = cityAdapter.getCount();
		if (count > 0 && !refresh) {
			return;
		}
		// Regions are queried by both the car line and the picked brand, with type passed along.
		List<QH_Attr> cache = dao.carcitylistCache(carlineId, brandId, type);
		cityAdapter.setData(cache);
		if (cityAdapter.getCount() <= 0 || refresh) {
			dao.carcitylist(carlineId, brandId, type, new RequestCallBack<List<QH_Attr>>() {
				@Override
				public void start() {
				}

				@Override
				public void finish(NetResponse<List<QH_Attr>> result) {
					refreshListView.onRefreshComplete();
					if (result.netMsg.success) {
						cityAdapter.setData(result.content);
					}
				}
			});
		}
	}

	private void getBrandData(boolean refresh) {
		int count = brandAdapter.getCount();
		if (count > 0 && !refresh) {
			return;
		}
		// The brand list takes no filter arguments, so one cache serves every popup.
		List<QH_CarBrand> cache = dao.carbrandlistCache();
		brandAdapter.setData(cache);
		if (brandAdapter.getCount() <= 0 || refresh) {
			dao.carbrandlist(new RequestCallBack<List<QH_CarBrand>>() {
				@Override
				public void start() {
				}

				@Override
				public void finish(NetResponse<List<QH_CarBrand>> result) {
					refreshListView.onRefreshComplete();
					if (result.netMsg.success) {
						brandAdapter.setData(result.content);
					}
				}
			}, 2);
		}
	}

	/**
	 * Shows the popup below the anchor view; a call while it is already showing does nothing.
	 */
	public void showPopuMenu(View v) {
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(v);
		}
	}

	/**
	 * Safe to call when already closed; dismissing triggers the listener set by
	 * setOnPopuDissMissListener.
	 */
	public void dissMissPopu() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
