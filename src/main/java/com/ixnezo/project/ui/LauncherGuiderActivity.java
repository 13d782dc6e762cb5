/*
 * Pages a ViewPager over the fixed list of guide images, inflating one page per position and
 * removing it when the pager discards it. Only the last page shows the start button. Its tap
 * records the current versionCode through LocalDao, then opens the main screen when an account id
 * is stored, or login otherwise. The action bar is hidden.
 */
package com.ixnezo.project.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.dao.LocalDao;
import com.ixnezo.util.DeviceUtil;
import com.yjlc.qinghong.R;

/**
 * Guide pages shown on a first run. The button on the last page saves the installed versionCode,
 * so the guide is not shown again, and routes as LauncherActivity does.
 */
public class LauncherGuiderActivity extends BaseActivity {
	/**
	 * The page count and order come from this array, so adding an image moves the start button to
	 * the new last page.
	 */
	private static final int[] images = {R.drawable.viewpager001, R.drawable.viewpager002, R.drawable.viewpager003};
	private ViewPager viewPager;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_launcher_guider, null);
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so an identity check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = getLayoutInflater().inflate(R.layout.item_launcher_guider, container, false);
				((ImageView) page.findViewById(R.id.ivGuide)).setImageResource(images[position]);
				View btnStart = page.findViewById(R.id.btnStart);
				// Only the last page carries the button.
				if (position == images.length - 1) {
					btnStart.setVisibility(View.VISIBLE);
					btnStart.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startAct();
						}
					});
				} else {
					btnStart.setVisibility(View.GONE);
				}
				// The adapter adds the page to the container itself; destroyItem removes it again.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	private void startAct() {
		// After this, getSaveVersion returns this versionCode instead of 0.
		new LocalDao(this).saveVersion(DeviceUtil.getMPackageInfo(this).versionCode);
		// A null or empty account id means no user is logged in.
		if (!TextUtils.isEmpty(dao.getAccountid())) {
			openMain();
		} else {
			openLogin();
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setActionBarDetail() {
		actionBarView.setVisibility(View.GONE);
	}
}
