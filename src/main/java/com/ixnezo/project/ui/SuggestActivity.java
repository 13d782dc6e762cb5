/*
 * Contact and feedback screen that holds two pages in a ViewPager: SuggestFragment at index 0 and
 * KeFuFragment at index 1. The two radio buttons and the pager are kept in step in both
 * directions. Tapping a button moves the pager, and a page change checks the matching button.
 */
package com.ixnezo.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.ixnezo.project.adapter.MFragmentPagerAdapter;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.ui.fragment.KeFuFragment;
import com.ixnezo.project.ui.fragment.SuggestFragment;
import com.yjlc.qinghong.R;

import java.util.ArrayList;
import java.util.List;

/**联系反馈
 */
public class SuggestActivity extends BaseActivity {
	private ViewPager viewPager;
	private RadioGroup radioGroup;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_suggest, null);
	}

	@Override
	protected void setActionBarDetail() {
		tvTitle.setText("联系反馈");
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The insertion order sets the page indices that the radio listeners and onPageSelected
		// hard-code. Adding or reordering fragments means updating both.
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(SuggestFragment.getInstance());
		fragmentList.add(KeFuFragment.getInstance());
		MFragmentPagerAdapter adapter = new MFragmentPagerAdapter(fragmentList,
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		findViewById(R.id.radioBtn0).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(0);
					}
				});
		findViewById(R.id.radioBtn1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(1);
					}
				});
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// Needed because swiping changes the page without touching the radio group; without it,
		// the checked button would stay on the old tab. Positions other than 0 and 1 are ignored.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					radioGroup.check(R.id.radioBtn0);
					break;
				case 1:
					radioGroup.check(R.id.radioBtn1);
					break;
				default:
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
	}

	@Override
	protected void initData() {

	}

	public static void startActivity(Activity context) {
		Intent intent = new Intent(context, SuggestActivity.class);
		context.startActivity(intent);
	}

}
