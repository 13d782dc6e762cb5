/*
 * Binds one car listing into each swipeable row: generateView inflates the row layout and
 * fillValues fills it with name, price, colours, city, seller and time. Tapping the surface opens
 * the car detail screen, the edit button opens the publish screen with the item, and the delete
 * button asks the server to delete the car and removes the row on success. optType and isMine
 * decide whether edit and delete are visible, and showStatus decides whether status icons are
 * drawn.
 */
package com.ixnezo.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.bean.QH_CarInfo;
import com.ixnezo.project.dao.ServerDao;
import com.ixnezo.project.ui.CarDetailActivity;
import com.ixnezo.project.ui.PublishCarInfoActivity;
import com.ixnezo.project.util.MoneyUtil;
import com.ixnezo.util.TimeUtil;
import com.yjlc.qinghong.R;

/**
 * 我的车源里,出售中获得采购中挂的车源
 * 
 */
public class MyCarResAdapter extends BaseSimplerSwipeAdapter<QH_CarInfo> {

	/**
	 * Used only by delete, for the server call.
	 */
	private ServerDao dao;
	// 为2时隐藏编辑按钮
	private int optType;
	// 是否为自己的车源，否则隐藏编辑/删除
	private boolean isMine = true;
	// 车辆标签,是否已预订/成交
	private boolean showStatus;

	public MyCarResAdapter(Context context, int optType) {
		super(context);
		dao = new ServerDao(context);
		this.optType = optType;
	}

	/**
	 * Takes effect on the next bind only; unlike setMine, it does not refresh the list itself.
	 */
	public void setShowStatus(boolean showStatus) {
		this.showStatus = showStatus;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_my_car_res, null);
	}

	@Override
	public void fillValues(final int position, View parentView) {
		final QH_CarInfo item = getItem(position);
		final TextView tvPrice = (TextView) parentView
				.findViewById(R.id.tvPrice);
		final TextView tvName = (TextView) parentView.findViewById(R.id.tvName);
		final TextView tvPriceGuide = (TextView) parentView
				.findViewById(R.id.tvPriceGuide);
		final TextView tvSellArea = (TextView) parentView
				.findViewById(R.id.tvSellArea);
		final TextView tvTime = (TextView) parentView.findViewById(R.id.tvTime);
		final TextView tvSeller = (TextView) parentView
				.findViewById(R.id.tvSeller);
		tvName.setText(item.carModelName);
		// Status icons show only when showStatus is set. A status other than RELEASE, DEPOSIT or
		// DEAL shows none; a recycled row's icon is cleared first.
		tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		if (showStatus) {
			if ("RELEASE".equals(item.status)) {
				tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.my_xin, 0);
			} else if ("DEPOSIT".equals(item.status)) {
				tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.my_d, 0);
			} else if ("DEAL".equals(item.status)) {
				tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.my_c, 0);
			}
		}
		tvPrice.setText(MoneyUtil.getPriceWan(item.dealPrice) + "万");
		StringBuffer sb = new StringBuffer();
		// Example: isCurCar "Y", colours 白/黑 and city 上海 give "现车|白/黑|上海"; without "Y" it is
		// "白/黑|上海".
		if ("Y".equals(item.isCurCar)) {
			sb.append("现车").append("|");
		}
		sb.append(item.outsideColor).append("/").append(item.insideColor)
				.append("|");
		sb.append(item.city);
		tvSellArea.setText(sb.toString());
		tvPriceGuide.setText("指导价："
				+ MoneyUtil.getPriceWan(item.guidePrice) + "/" + item.disPrice);
		StringBuffer sellerSb = new StringBuffer();
		sellerSb.append(item.userName);
		// Example: userName A and userCity B give "A(B)"; an empty city gives just "A".
		if (!TextUtils.isEmpty(item.userCity))
			sellerSb.append("(").append(item.userCity).append(")");
		tvSeller.setText(sellerSb.toString());
		tvTime.setText(TimeUtil.getHourMini(item.createTime));
		// The swipe layout id comes from the base adapter for this position.
		SwipeLayout swipeLayout = (SwipeLayout) parentView
				.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.getSurfaceView().setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						CarDetailActivity.startActivity(context, item.carId);
					}
				});
		View btnEdit = parentView.findViewById(R.id.btnEdit);
		View btnDelete = parentView.findViewById(R.id.btnDelete);
		// Set back to visible on every bind because a recycled row may have had it hidden by the
		// isMine check below.
		btnDelete.setVisibility(View.VISIBLE);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				delete(position, item);
			}
		});
		View tvLine = parentView.findViewById(R.id.tvLine);
		if (optType == 2) {
			btnEdit.setVisibility(View.GONE);
			tvLine.setVisibility(View.GONE);
		} else {
			btnEdit.setVisibility(View.VISIBLE);
			tvLine.setVisibility(View.VISIBLE);
			btnEdit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PublishCarInfoActivity.startActivity(context, item);
				}
			});
		}
		// Checked last, so it overrides the optType choice and hides all three controls for
		// listings that are not the user's.
		if (!isMine) {
			btnEdit.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			tvLine.setVisibility(View.GONE);
		}
	}

	public void setMine(boolean isMine) {
		this.isMine = isMine;
		// Redraws every row so the edit and delete buttons pick up the new value at once.
		notifyDatasetChanged();
	}

	/**
	 * 删除车源
	 * 
	 * @param position
	 * @param item
	 */
	private void delete(final int position, final QH_CarInfo item) {
		// The row is removed only when the server reports success, by its item, since an earlier
		// delete may have shifted the position captured when the row was bound.
		dao.deletecarinfo(item.carId, 1, optType,
				new RequestCallBack<String>() {
					public void start() {
					}

					public void finish(NetResponse<String> result) {
						if (result.netMsg.success) {
							remove(item);
						}
					}
				});
	}

}
