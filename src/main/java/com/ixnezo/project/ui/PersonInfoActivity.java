/*
 * Displays the user's profile and lets them change the avatar or phone number, or open a contact
 * list. Data comes from a cached profile when present, otherwise from one network request. A new
 * avatar is shown at once from the local file and then uploaded. The returned URL is sent as the
 * profile update, and on success the profile is requested again with no callback. Request codes 1
 * and 2 tie the photo and phone screens to onActivityResult.
 */
package com.ixnezo.project.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.QH_PersonInfo;
import com.ixnezo.project.config.CacheManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yjlc.qinghong.R;

import java.io.File;

public class PersonInfoActivity extends BaseActivity {

	private TextView tvName;
	private TextView tvPhoneRegist;
	private TextView tvDepartMent;
	private TextView btnLinkPhones;
	private TextView tvCity;
	private View layoutUserHead;
	private View layoutPhone;
	private ImageView ivIconHeader;
	/**
	 * Last non-null profile passed to bindData.
	 */
	private QH_PersonInfo personInfo;

	@Override
	protected void setActionBarDetail() {

	}

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_person_info, null);
	}

	@Override
	protected void initViews() {
		tvName = (TextView) findViewById(R.id.tvName);
		layoutUserHead = findViewById(R.id.layoutUserHead);
		ivIconHeader = (ImageView) findViewById(R.id.ivIconHeader);
		btnLinkPhones = (TextView) findViewById(R.id.btnLinkPhones);
		tvDepartMent = (TextView) findViewById(R.id.tvDepartMent);

		layoutPhone = findViewById(R.id.layoutPhone);
		tvPhoneRegist = (TextView) findViewById(R.id.tvPhoneRegist);
		tvCity = (TextView) findViewById(R.id.tvCity);
		layoutUserHead.setOnClickListener(this);
		btnLinkPhones.setOnClickListener(this);
		layoutPhone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Lets the base class handle the click before the id switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layoutUserHead:
			TakePhotoActivity.startActivityForSiglePhoto(context, 1, true);
			break;

		case R.id.btnLinkPhones:
			LinkTelListActivity.startActivity(context);
			break;

		case R.id.layoutPhone:
			ModifyPhoneActivity.startActivity(context, 2);
			break;
		}
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, PersonInfoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave the screen unchanged.
		if (resultCode == RESULT_OK) {
			String headPath = null;
			switch (requestCode) {
			case 1:
				headPath = TakePhotoActivity.getDataPath(data);
				try {
					// A preview failure is caught and printed so the upload below still runs.
					ImageLoader.getInstance().displayImage(Uri.fromFile(new File(headPath)).toString(), ivIconHeader, CacheManager.getUserHeaderDisplay());
				} catch (Exception e) {
					e.printStackTrace();
				}
				uploadImg(headPath);
				break;

			case 2:
				String newPhone = data.getStringExtra("newPhone");
				// An empty returned number keeps the old one on screen.
				if (!TextUtils.isEmpty(newPhone)) {
					tvPhoneRegist.setText(newPhone);
				}
				break;
			}
		}

	}

	private void uploadImg(String img) {
		dao.uploadimg(1, img, new RequestCallBack<String>() {

			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<String> result) {
				if (result.netMsg.success) {
					// The upload's content is the remote image URL, which is passed on to the
					// profile update.
					updateHeadUrl(result.content);
				}

			}
		});
	}

	private void updateHeadUrl(String imgNetUrl) {
		dao.modifypersonalinfo(imgNetUrl, new RequestCallBack<String>() {

			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<String> result) {
				if (result.netMsg.success) {
					updateUserInfo();
				}
			}
		});
	}
	
	private void updateUserInfo() {
		// The response is not handled here; the avatar on screen already came from the local file.
		dao.personalinfo(null);
	}

	@Override
	protected void initData() {
		getCache();
	}

	private void getCache() {
		// A cached profile skips the network entirely, so opening the screen then makes no
		// request.
		QH_PersonInfo cache = dao.personalinfoCache();
		if (cache != null) {
			bindData(cache);
		} else {
			getNetData();
		}
	}

	private void getNetData() {
		dao.personalinfo(new RequestCallBack<QH_PersonInfo>() {

			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<QH_PersonInfo> result) {
				// On failure nothing is bound.
				if (result.netMsg.success) {
					bindData(result.content);
				}

			}
		});
	}

	private void bindData(QH_PersonInfo item) {
		// Null input leaves the views as they were.
		if (item != null) {
			personInfo = item;
			tvName.setText(item.name);
			ImageLoader.getInstance().displayImage(item.header, ivIconHeader, CacheManager.getUserHeaderDisplay());
			tvDepartMent.setText(item.deptName);
			tvPhoneRegist.setText(item.phone);
			tvCity.setText(item.city);
		}

	}
}
