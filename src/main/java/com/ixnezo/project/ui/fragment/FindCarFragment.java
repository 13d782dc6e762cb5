/*
 * Hosts two FindCarListFragment pages in a ViewPager, created with statuses 1 and 2, and keeps the
 * radio buttons and page swipes in step. The filter button opens a FilterCarPopu in brand-first
 * mode for the page in view. Each page gets its own popup, created lazily and wired to that page's
 * list fragment as its filter listener. The add button is shown only when the cached user has
 * releaseCarquestFlag equal to 1.
 */
package com.ixnezo.project.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnezo.project.adapter.MFragmentPagerAdapter;
import com.ixnezo.project.base.BaseFragment;
import com.ixnezo.project.bean.QH_User;
import com.ixnezo.project.ui.PublishFindCarActivity;
import com.yjlc.qinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车找车主一级页面
 */
public class FindCarFragment extends BaseFragment {
	private ViewPager viewPager;
	private FindCarListFragment findCarListFragmentNew;
	private FindCarListFragment findCarListFragmentDeal;
	private FilterCarPopu filterCarPopuNew;
	private FilterCarPopu filterCarPopuDel;
	private TextView btnFilter;
	private RadioGroup radioGroup;
	/**
	 * Status of the page in view: 1 for the first page, 2 for the second. It picks which popup the
	 * filter button opens and is passed into a newly built popup.
	 */
	private int currentStatus = 1;

	public static FindCarFragment getInstance() {
		return new FindCarFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_find_car, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	private void initViews(View v) {
		final View btnAdd = v.findViewById(R.id.btnAdd);
		QH_User cacheUser = dao.getCacheUser();
		// Without a cached user the add button is made invisible, which still keeps its space in
		// the layout.
		if (cacheUser != null && cacheUser.releaseCarquestFlag == 1) {
			btnAdd.setVisibility(View.VISIBLE);
			btnAdd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PublishFindCarActivity.startActivity(FindCarFragment.this, 1);
				}
			});
		} else {
			btnAdd.setVisibility(View.INVISIBLE);
		}
		viewPager = (ViewPager) v.findViewById(R.id.viewPager);
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		findCarListFragmentNew = FindCarListFragment.getInstance(1);
		findCarListFragmentDeal = FindCarListFragment.getInstance(2);
		fragmentList.add(findCarListFragmentNew);
		fragmentList.add(findCarListFragmentDeal);
		MFragmentPagerAdapter adapter = new MFragmentPagerAdapter(fragmentList, getChildFragmentManager());
		viewPager.setAdapter(adapter);
		// Radio clicks move the pager, and the page change listener below checks the matching
		// radio button, so either input keeps both in step.
		v.findViewById(R.id.radioBtn0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		v.findViewById(R.id.radioBtn1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);
		// currentStatus changes only on a page selection, so it stays 1 until the second page is
		// selected.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					radioGroup.check(R.id.radioBtn0);
					currentStatus = 1;
					break;
				case 1:
					radioGroup.check(R.id.radioBtn1);
					currentStatus = 2;
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		btnFilter = (TextView) v.findViewById(R.id.btnFilter);
		btnFilter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentStatus == 1) {
					// The popup is built on first use and kept, so its selections survive closing
					// and reopening. Its dismiss listener restores the button label.
					if (filterCarPopuNew == null) {
						filterCarPopuNew = new FilterCarPopu(getActivity(), 2, null, null, currentStatus);
						filterCarPopuNew.setOnFilterListener(findCarListFragmentNew);
						filterCarPopuNew.setOnPopuDissMissListener(new OnDismissListener() {
							@Override
							public void onDismiss() {
								btnFilter.setText("筛选");
							}
						});
					}
					filterCarPopuNew.showPopuMenu(v);
				} else {
					if (filterCarPopuDel == null) {
						filterCarPopuDel = new FilterCarPopu(getActivity(), 2, null, null, currentStatus);
						filterCarPopuDel.setOnFilterListener(findCarListFragmentDeal);
						filterCarPopuDel.setOnPopuDissMissListener(new OnDismissListener() {
							@Override
							public void onDismiss() {
								btnFilter.setText("筛选");
							}
						});
					}
					filterCarPopuDel.showPopuMenu(v);
				}
				// Set after showing. Confirm and clear both dismiss the popup, which returns the
				// label to 筛选 through the dismiss listener.
				btnFilter.setText("关闭筛选");
			}
		});
	}
}
