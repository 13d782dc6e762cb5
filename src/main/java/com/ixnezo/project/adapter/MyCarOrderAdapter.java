/*
 * Pages a fixed set of five order-status tabs, each backed by a new fragment for its status. Page
 * count and titles come from one title array, whose order must match the positions in getItem.
 */
package com.ixnezo.project.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixnezo.project.ui.fragment.MyCarOrderAllFragment;
import com.ixnezo.project.ui.fragment.MyCarOrderBackingFragment;
import com.ixnezo.project.ui.fragment.MyCarOrderWaitPayEndMoneyFragment;
import com.ixnezo.project.ui.fragment.MyCarOrderWaitPayMoneyFragment;
import com.ixnezo.project.ui.fragment.MyCarOrderWaitPickCarFragment;

public class MyCarOrderAdapter extends FragmentPagerAdapter {

    /**
     * Index i is the title of the fragment built for position i in getItem.
     */
    private static final String[] titles = {"全部", "待付款", "待付尾款", "待提车", "退款中"};

    public MyCarOrderAdapter(FragmentManager fm) {
        super(fm);
    }

    public MyCarOrderAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position outside 0 to 4 leaves the fragment null.
        switch (position) {
            case 0:
                fragment = MyCarOrderAllFragment.newInstance();
                break;
            case 1:
                fragment = MyCarOrderWaitPayMoneyFragment.newInstance();
                break;
            case 2:
                fragment = MyCarOrderWaitPayEndMoneyFragment.newInstance();
                break;
            case 3:
                fragment = MyCarOrderWaitPickCarFragment.newInstance();
                break;
            case 4:
                fragment = MyCarOrderBackingFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged remove and add each page again
        // instead of keeping it in place.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
