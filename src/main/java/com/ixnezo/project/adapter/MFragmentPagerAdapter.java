/*
 * Serves a ViewPager from a fixed list of fragments, giving the fragment at each index as that
 * page.
 */
package com.ixnezo.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a given list of fragments, in list order.
 */
public class MFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;

	public MFragmentPagerAdapter(List<Fragment> list, FragmentManager fm) {
		super(fm);
		// The list is kept, not copied, so getCount and getItem read its current contents.
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
