package com.ixnezo.project.ui;

import android.view.View;
import android.webkit.WebView;

import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.ui.ProgressWebView;

/**
 * Shows the page of a tapped banner, given as the "banner_url" extra.
 */
public class WebShowActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected View setContentLayoutView() {
		webView = new ProgressWebView(context, null);
		return webView;
	}

	@Override
	protected void setActionBarDetail() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
		webView.loadUrl(getIntent().getStringExtra("banner_url"));
	}

}
