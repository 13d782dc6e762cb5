/*
 * Settings screen with buttons for feedback, about and an update check, plus a label showing the
 * installed version name prefixed with "V". The update check shows a progress dialog and asks
 * UMengUtils. On the callback it closes the dialog and shows a toast only when no update is found.
 */
package com.ixnezo.project.ui;

import android.view.View;
import android.widget.TextView;

import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.util.UMengUtils;
import com.ixnezo.util.DeviceUtil;
import com.yjlc.qinghong.R;

/**设置
 */
public class SettingsActivity extends BaseActivity{
	
	
	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_settings, null);
	}

	@Override
	protected void setActionBarDetail() {
		
	}

	@Override
	protected void initViews() {
		findViewById(R.id.btnSuggest).setOnClickListener(this);
		findViewById(R.id.btnAbout).setOnClickListener(this);
		findViewById(R.id.layoutCheckVersion).setOnClickListener(this);
		TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
		tvVersion.setText("V"+DeviceUtil.getMPackageInfo(context).versionName);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layoutCheckVersion:
			checkUpdate();
			break;
		case R.id.btnSuggest:
			SuggestActivity.startActivity(context);
			break;
		case R.id.btnAbout:
			AboutActivity.startActivity(context);
			break;
		default:
			break;
		}
	}
	
	//检查更新
	private void checkUpdate(){
		showProgressDialog();
		UMengUtils.checkUpdate(context,new UMengUtils.OnCheckUpdateListener() {
			@Override
			public void hasUpdate(boolean hasUpdate) {
				cancelProgressDialog();
				if(!hasUpdate)
					if(!isFinishing())
						showToast("当前为最新版");
			}
		});
	}
	
}
