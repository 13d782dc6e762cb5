/*
 * Shows a fixed no-network layout titled from the launching intent's "title" extra, with no views
 * to bind or data to load.
 */
package com.ixnezo.project.ui;

import android.view.View;

import com.ixnezo.project.base.BaseActivity;
import com.yjlc.qinghong.R;

public class NoNetWorkActivity extends BaseActivity {

	@Override
	protected void setActionBarDetail() {
		String title = getIntent().getStringExtra("title");
		tvTitle.setText(title);
	}

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_no_network, null);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
	}

}
