/*
 * Binds seller records into list rows that show a header image, a name, the first phone number and
 * a follow toggle, using the holder from getHolder and the row layout from getLayoutResource.
 * Tapping the phone button calls showCallMenu. It builds one action-sheet dialog on first use,
 * shows up to three of the seller's numbers and dials the one tapped. Tapping the follow button
 * asks the server, through the ServerDao, for the opposite follow state. Only when that call
 * succeeds does it flip the item's isFollow and redraw the list. The dialog and its number views
 * are adapter-wide state shared by every row.
 */
package com.ixnezo.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.base.BaseHolder;
import com.ixnezo.base.BaseSimpleAdapter;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.bean.QH_Seller;
import com.ixnezo.project.config.CacheManager;
import com.ixnezo.project.dao.ServerDao;
import com.ixnezo.ui.ActionSheetDialogUtil;
import com.ixnezo.util.SystemAction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yjlc.qinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家
 * 
 *         adapter
 * 
 */
public class SellerAdapter extends BaseSimpleAdapter<QH_Seller> {
	// 拨打电话弹框
	private ActionSheetDialogUtil sellerDialogUtil;
	// 电话号Views
	private List<TextView> views = new ArrayList<TextView>();
	/**
	 * Server access for the follow toggle, created from the adapter's context.
	 */
	private ServerDao dao;

	public SellerAdapter(Context context) {
		super(context);
		dao = new ServerDao(context);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_car_detail_seller;
	}

	@Override
	protected BaseHolder<QH_Seller> getHolder() {
		// Each holder keeps its row's views in bindViews and fills them in bindData. Listeners are
		// set again on every bind, so they capture the current item rather than one from a
		// recycled row.
		return new BaseHolder<QH_Seller>() {

			private ImageView ivIconHeader;
			private TextView tvName;
			private TextView tvPhone;
			private View btnPhone;
			private TextView btnCollect;
			private View parentView;
			@Override
			public void bindViews(View parentView) {
				this.parentView=parentView;
				ivIconHeader = (ImageView) parentView
						.findViewById(R.id.ivIconHeader);
				tvName = (TextView) parentView.findViewById(R.id.tvName);
				tvPhone = (TextView) parentView.findViewById(R.id.tvPhone);
				btnPhone = parentView.findViewById(R.id.btnPhone);
				btnCollect = (TextView) parentView.findViewById(R.id.btnCollect);
			}

			@Override
			public void bindData(final QH_Seller item, int position) {
				// The image loader fetches the header asynchronously, using the shared user-header
				// display options from CacheManager.
				ImageLoader.getInstance()
				.displayImage(item.sellerHeader, ivIconHeader, CacheManager.getUserHeaderDisplay());
				tvName.setText(item.selleName);
				// The row shows only the first number. A null or empty list shows the placeholder
				// text instead.
				if (item.sellerTel != null && item.sellerTel.size() > 0) {
					tvPhone.setText(item.sellerTel.get(0));
				} else {
					tvPhone.setText("暂无电话");
				}

				btnPhone.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the whole list, which may be null. In that case showCallMenu
						// hides all three entries.
						showCallMenu(item.sellerTel);
					}
				});
				// An isFollow of 1 means followed, so the button offers to undo. Any other value,
				// including the 2 this code writes, shows the follow label.
				if (item.isFollow==1) {
					btnCollect.setText("取消");
				} else {
					btnCollect.setText("关注");
				}
				btnCollect.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Requests the opposite state: 1 becomes 2 and any other value becomes 1.
						// For example, isFollow 1 sends 2.
						dao.followseller(item.sellerId,(item.isFollow==1?2:1), new RequestCallBack<String>() {
							
							@Override
							public void start() {
								
							}
							
							@Override
							public void finish(NetResponse<String> result) {
								// The local flag changes only after the server reports success, so
								// a failed call leaves the label as it was. notifyDataSetChanged
								// rebinds the rows to show the new label.
								if (result.netMsg.success) {
									item.isFollow=(item.isFollow==1?2:1);
									notifyDataSetChanged();
								}
							}

							
						});
						
					}
				});
				parentView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
			}

		};

	}

	/**
	 * 显示拨打电话列表
	 * 
	 * @param phones
	 */
	private void showCallMenu(List<String> phones) {
		// The dialog and its three number views are built only on the first call and reused
		// afterwards. Cancel only dismisses the dialog.
		if (sellerDialogUtil == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.item_dialog_call, null);
			sellerDialogUtil = new ActionSheetDialogUtil(context, view);

			TextView btnPhone1 = (TextView) view.findViewById(R.id.btnPhone1);
			TextView btnPhone2 = (TextView) view.findViewById(R.id.btnPhone2);
			TextView btnPhone3 = (TextView) view.findViewById(R.id.btnPhone3);

			// The order here matches the phone index, so entry i shows phones.get(i).
			views.add(btnPhone1);
			views.add(btnPhone2);
			views.add(btnPhone3);

			TextView cancel = (TextView) view.findViewById(R.id.btnCancel);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sellerDialogUtil.dismiss();
				}
			});
		}
		int size = views.size();// 3
		int phoneSize = 0;
		if (phones != null) {
			phoneSize = phones.size();
		}

		// Example: with two numbers, entries 0 and 1 become visible as 联系电话1 and 联系电话2, and entry
		// 2 is hidden. A null list gives phoneSize 0 and hides all three.
		for (int i = 0; i < size; i++) {
			TextView btn = views.get(i);
			if (i >= phoneSize) {
				btn.setVisibility(View.GONE);
			} else {
				btn.setVisibility(View.VISIBLE);
				final String phone = phones.get(i);
				btn.setText("联系电话" + (i + 1) + " " + phone);
				// The number is stored as the view's tag and read back on click, so the listener
				// dials the number the entry currently shows.
				btn.setTag(phone);
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sellerDialogUtil.dismiss();
						SystemAction
								.callTel(context, v.getTag().toString(), false,"");
					}
				});

			}
		}
		sellerDialogUtil.show();
	}
}
