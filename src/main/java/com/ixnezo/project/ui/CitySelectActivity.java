/*
 * Lets the user pick a registration city. City attributes of type 5 are loaded from cache and then
 * from the network, and grouped by the first letter of their pinyin into QH_CityGroup sections for
 * the sticky-header list. A tapped city, or a QH_Attr named "不限", is returned as "selectItem" with
 * RESULT_OK. A custom-entry button opens CustomerInputActivity. The side alphabet bar jumps to the
 * section positions recorded in lettersPosi while grouping.
 */
package com.ixnezo.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.adapter.ItemDisplayHeaderAdapter;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.ItemDisplay;
import com.ixnezo.project.bean.PinyinComparator;
import com.ixnezo.project.bean.QH_Attr;
import com.ixnezo.project.bean.QH_CityGroup;
import com.ixnezo.ui.QuickAlphabeticBar;
import com.ixnezo.util.LogOut;
import com.ixnezo.util.PinyinUtil;
import com.yjlc.qinghong.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.MStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 
 * 选择上牌城市
 * 
 */
public class CitySelectActivity extends BaseActivity  {
	private ItemDisplayHeaderAdapter adapter;
	private MStickyListHeadersListView refreshListView;
	/**
	 * Maps a letter to its section index, kept in sorted order and rebuilt on every sortData call.
	 */
	private Map<String, Integer> lettersPosi = new LinkedHashMap<String, Integer>();

	@Override
	protected View setContentLayoutView() {
		return this.getLayoutInflater().inflate(R.layout.activity_city_select, null);
	}

	@Override
	protected void initViews() {
		refreshListView = (MStickyListHeadersListView) findViewById(R.id.listview_refresh);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StickyListHeadersListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {
				getNetData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {

			}
		});
		adapter = new ItemDisplayHeaderAdapter(context);
		// City rows show no arrow because a tap returns immediately.
		adapter.setShowArrow(false);
		adapter.setMOnItemClickListener(new ItemDisplayHeaderAdapter.MOnItemClickListener() {

			@Override
			public void onItemClickListener(int position, ItemDisplay item) {
				if(item!=null){
					Intent data = new Intent();
					data.putExtra("selectItem", item);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		refreshListView.getRefreshableView().setAdapter(adapter);
		
		findViewById(R.id.tvAreaNotLimit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds a placeholder attribute so the caller receives the same "selectItem"
				// extra as for a real city.
				QH_Attr item = new QH_Attr();
				item.attrName = "不限";
				Intent data = new Intent();
				data.putExtra("selectItem", item);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		
		findViewById(R.id.tvCustomer).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// onActivityResult passes an OK result with request code 1 straight to this
				// screen's caller.
				CustomerInputActivity.startActivityForSaveCustomer(context, 3,1);
			}
		});
		
		
		QuickAlphabeticBar btnQuckBar = (QuickAlphabeticBar) findViewById(R.id.btnQuckBar);
		btnQuckBar.setOnLetterTouchListener(new QuickAlphabeticBar.OnLetterTouchListener() {
			@Override
			public void touchOver() {

			}
			@Override
			public void touchLetter(String letter) {
				// Letters with no cities give null and are ignored. The count check skips
				// positions past the adapter's current items. Example: lettersPosi {B:0, C:1};
				// touching "C" selects position 1.
				Integer pos = lettersPosi.get(letter);
				if (pos != null && pos < adapter.getCount()) {
					refreshListView.getRefreshableView().setSelection(pos);
				}
			}
		});
	}

	@Override
	protected void initData() {
		getCacheData();
		getNetData();
	}

	private void getCacheData() {
		// Type 5 with no brand filter; network data replaces this after a successful reply.
		List<QH_Attr> cache = dao.carattrlistCache(5, null);
		sortData(cache);
	}

	private void getNetData() {
		dao.carattrlist(5, null,new RequestCallBack<List<QH_Attr>>() {
			@Override
			public void start() {
			}
			@Override
			public void finish(NetResponse<List<QH_Attr>> result) {
				// The refresh indicator stops on every reply; sections are rebuilt only on
				// success.
				refreshListView.onRefreshComplete();
				if (result.netMsg.success) {
					sortData(result.content);
				}
			}
		});
	}

	public static void startActivityForCitySelect(Activity context, int requestCode) {
		Intent intent = new Intent(context, CitySelectActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void setActionBarDetail() {
		tvTitle.setText("上牌城市");
	}
	
	private void sortData(List<QH_Attr> content){
		if (content != null) {
			int size = content.size();
			for (int i = 0; i < size; i++) {
				QH_Attr item = content.get(i);
				try {
					// 取名称拼音首字母作为分组字母
					item.letter = (PinyinUtil.hanziToPinyin(item.attrName).substring(0, 1).toUpperCase(Locale.getDefault()));
				} catch (Exception e) {
					// If conversion fails, the item keeps whatever letter it already had.
					e.printStackTrace();
				}
			}
			Collections.sort(content, new PinyinComparator());
			List<QH_CityGroup> data = new ArrayList<QH_CityGroup>();
			// "--" never equals a single letter, so the first city always opens a group.
			String tempLetter = "--";
			QH_CityGroup tempCityGroup = null;
			lettersPosi.clear();
			int pos = 0;
			for (int i = 0; i < size; i++) {
				QH_Attr item = content.get(i);
				// After sorting, cities with the same letter are adjacent, so each change of
				// letter opens a new group. Example: letters B, B, C give groups B (2 cities) and
				// C (1).
				if (!tempLetter.equals(item.letter)) {
					tempCityGroup = new QH_CityGroup();
					tempCityGroup.label = item.letter;
					tempCityGroup.dataList = new ArrayList<>();
					data.add(tempCityGroup);
					tempLetter = item.letter;
					// pos counts groups, not cities, so the map stores section indices.
					lettersPosi.put(item.letter, pos);
					pos++;
				}
				tempCityGroup.dataList.add(item);
			}
			LogOut.d("sortData", data.toString());
			// The adapter receives groups, not the raw QH_Attr list.
			adapter.setData(data);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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
