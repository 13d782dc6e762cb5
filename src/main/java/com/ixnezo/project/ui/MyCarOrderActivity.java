/*
 * Pairs a ViewPager of order fragments with a RadioGroup of tabs built at runtime, one per adapter
 * page, with the page title as its text. A tab tap moves the pager, and a page change checks the
 * tab at the same index. Tab index and page index must therefore stay equal. startActivity opens
 * the screen.
 */
package com.ixnezo.project.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnezo.project.adapter.MyCarOrderAdapter;
import com.ixnezo.project.base.BaseActivity;
import com.yjlc.qinghong.R;

/**我的订单: the order tabs of MyCarOrderAdapter, with a tab strip built from its page titles.
 */
public class MyCarOrderActivity extends BaseActivity {
	private ViewPager viewPager;
	private RadioGroup radioGroup;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_my_car_order, null);
	}

	@Override
	protected void setActionBarDetail() {
		tvTitle.setText("我的订单");
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		MyCarOrderAdapter adapter = new MyCarOrderAdapter(getSupportFragmentManager(), context);
		viewPager.setAdapter(adapter);
		// One tab per page, in page order; a tap moves the pager.
		for (int i = 0; i < adapter.getCount(); i++) {
			// A final copy gives each listener its own index.
			final int position = i;
			RadioButton tab = new RadioButton(context);
			// Removing the radio circle makes the button show as a plain text tab.
			tab.setButtonDrawable(null);
			tab.setGravity(Gravity.CENTER);
			tab.setText(adapter.getPageTitle(i));
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the row equally, e.g. four pages give four tabs of a
			// quarter each.
			radioGroup.addView(tab, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		// Swiping checks the matching tab, so tabs and pages stay in sync.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
			}
		});
	}

	@Override
	protected void initData() {
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, MyCarOrderActivity.class);
		context.startActivity(intent);
	}

}
