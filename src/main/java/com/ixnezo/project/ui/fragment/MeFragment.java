/*
 * Builds the account screen, binding the profile header, an unread-message badge and a set of
 * buttons that open other screens or log out. The profile comes from the dao cache when present
 * and from the server otherwise, while the unread count is fetched every time initData runs.
 * initData runs once from bindViews when the view is created and again on each onResume, so the
 * header and badge refresh whenever the screen returns to the foreground. bindData and the badge
 * callback both write into the views found in bindViews.
 */
package com.ixnezo.project.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.base.BaseFragment;
import com.ixnezo.project.bean.QH_PersonInfo;
import com.ixnezo.project.config.CacheManager;
import com.ixnezo.project.dao.IntentDao;
import com.ixnezo.project.ui.ModifyPasswordActivity;
import com.ixnezo.ui.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yjlc.qinghong.R;

public class MeFragment extends BaseFragment implements View.OnClickListener {
	private ImageView ivUserHeader;
	private TextView tvName, tvPosition, tvUnReadCount;

	public static MeFragment getInstance() {
		return new MeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated against the container without attaching, so the container supplies layout
		// params and the fragment manager adds the view itself.
		return inflater.inflate(R.layout.fragment_me, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);

	}

	private void bindViews(View v) {
		v.findViewById(R.id.btnCancel).setOnClickListener(this);
		v.findViewById(R.id.layoutHeader).setOnClickListener(this);
		ivUserHeader = (ImageView) v.findViewById(R.id.ivUserHeader);
		tvName = (TextView) v.findViewById(R.id.tvName);
		tvPosition = (TextView) v.findViewById(R.id.tvPosition);

		v.findViewById(R.id.btnMyCarSource).setOnClickListener(this);
		v.findViewById(R.id.btnMyCarOrder).setOnClickListener(this);
		v.findViewById(R.id.btnMyMessage).setOnClickListener(this);
		v.findViewById(R.id.btnMyCarFind).setOnClickListener(this);
		v.findViewById(R.id.btnMyFollow).setOnClickListener(this);
		v.findViewById(R.id.btnXunCheDeal).setOnClickListener(this);
		v.findViewById(R.id.btnCollection).setOnClickListener(this);
		v.findViewById(R.id.btnSetting).setOnClickListener(this);
		v.findViewById(R.id.btnModifyPassword).setOnClickListener(this);

		tvUnReadCount = (TextView) v.findViewById(R.id.tvUnReadCount);
		// Loads data only after every view field is assigned, because bindData and the badge
		// callback write into these fields.
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		// A cached profile skips the network request entirely; only a null cache leads to
		// getNetData.
		QH_PersonInfo item = dao.personalinfoCache();
		if (item != null) {
			bindData(item);
		} else {
			getNetData();
		}
		getMessageCount();
	}

	/** 读取消息数量 */
	private void getMessageCount() {
		dao.messagecount(new RequestCallBack<Integer>() {

			public void start() {
			}

			public void finish(NetResponse<Integer> result) {
				if (result.netMsg.success) {
					// Guards against a badge view that has not been bound; the count is then
					// dropped.
					if (null == tvUnReadCount) {
						return;
					}
					if (result.content > 0) {
						// The count is turned into a String first, because TextView.setText with
						// an int looks up a string resource. A count of zero or less hides the
						// badge instead of showing 0.
						tvUnReadCount.setText("" + result.content);
						tvUnReadCount.setVisibility(View.VISIBLE);
					} else {
						tvUnReadCount.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void getNetData() {
		dao.personalinfo(new RequestCallBack<QH_PersonInfo>() {

			public void start() {
			}

			public void finish(NetResponse<QH_PersonInfo> result) {
				if (result.netMsg.success) {
					bindData(result.content);
				}

			}
		});

	}

	private void bindData(QH_PersonInfo item) {
		// A null profile, whether from the cache or from a successful response, leaves the header
		// as it was.
		if (item != null) {
			tvName.setText(item.name);
			ImageLoader.getInstance().displayImage(item.header, ivUserHeader, CacheManager.getUserHeaderDisplay());
			tvPosition.setText(item.deptName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutHeader:
			IntentDao.openPersonInfo(getActivity());
			break;
		case R.id.btnCancel:
			// Logout asks for confirmation first. Choosing the item clears the stored account id
			// and then opens login through the host activity, which must be a BaseActivity for the
			// cast to succeed.
			new ActionSheetDialog(getActivity()).builder().setTitle("退出当前账号")
					.addSheetItem("确定", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							dao.clearAccountId();
							((BaseActivity) getActivity()).openLogin();

						}
					}).show();
			break;
		case R.id.btnMyCarSource:
			IntentDao.openMyCarResource(getActivity());
			break;
		case R.id.btnMyCarOrder:
			IntentDao.openMyCarOrder(getActivity());
			break;
		case R.id.btnMyFollow:
			IntentDao.openMyFollow(getActivity());
			break;
		case R.id.btnMyMessage:
			IntentDao.openMyMessages(getActivity());
			break;
		case R.id.btnMyCarFind:
			IntentDao.openMyCarFind(getActivity());
			break;
		case R.id.btnXunCheDeal:
			IntentDao.openCarDeal(getActivity());
			break;
		case R.id.btnCollection:
			IntentDao.openMyCollection(getActivity());
			break;
		case R.id.btnModifyPassword:
			ModifyPasswordActivity.startActivity(getActivity());
			break;
		case R.id.btnSetting:
			IntentDao.openSettings(getActivity());
			break;
		}
	}
}
