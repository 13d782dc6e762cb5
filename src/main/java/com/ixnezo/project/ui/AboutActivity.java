/*
 * Shows the app's label and version name, read from the package info in initViews; startActivity
 * is the way in.
 */
package com.ixnezo.project.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.util.DeviceUtil;
import com.yjlc.qinghong.R;

/**关于: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_about, null);
	}

	@Override
	protected void setActionBarDetail() {
	}

	@Override
	protected void initViews() {
		// The version shows as "V" plus versionName, e.g. "V1.2.0", and the label comes from the
		// package manager.
		PackageInfo info = DeviceUtil.getMPackageInfo(context);
		((TextView) findViewById(R.id.tvAppName)).setText(info.applicationInfo.loadLabel(getPackageManager()));
		((TextView) findViewById(R.id.tvVersion)).setText("V" + info.versionName);
	}

	@Override
	protected void initData() {
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

}
