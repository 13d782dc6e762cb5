/*
 * Shows a share page for the current account in a ProgressWebView that serves as the whole content
 * view, with a header button that shares the app name and the page's address. initData builds the
 * address from dao.getAccountid() and loads it. The button reads url when tapped, so it shares the
 * value that initData set.
 */
package com.ixnezo.project.ui;

import android.view.View;
import android.webkit.WebView;

import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.dao.ShareUtils;
import com.ixnezo.ui.ProgressWebView;

/**webview
 */
public class ShareWebViewActivity extends BaseActivity {
	
	private WebView webView;
	String url;

	@Override
	protected View setContentLayoutView() {
		webView=new ProgressWebView(context, null);
		return webView;
	}

	@Override
	protected void setActionBarDetail() {
		btnRightText.setText("分享");
		btnRightText.setVisibility(View.VISIBLE);
		btnRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ShareUtils(context).showShareMenu(getResources().getString(com.ixnezo.R.string.app_name), url);
			}
		});
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initData() {
		url = "http://app.example/demo/api//sharelove?accountid="
				+ dao.getAccountid();
		webView.loadUrl(url);
	}

}
