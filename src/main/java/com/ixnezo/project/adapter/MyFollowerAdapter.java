/*
 * Shows followed sellers in groups under sticky labels: each outer row is one
 * ItemDisplayIconWithLabel whose display list is drawn by a nested ListView, and getHeaderView
 * draws that group's label. An inner tap of type 1 opens the seller's info screen. Any other type
 * unfollows through dao.followseller with 2, and on success removes the entry from its group,
 * drops the group if it is now empty, and redraws.
 */
package com.ixnezo.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnezo.base.BaseHolder;
import com.ixnezo.base.BaseSimpleAdapter;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.bean.ItemDisplayIcon;
import com.ixnezo.project.bean.ItemDisplayIconWithLabel;
import com.ixnezo.project.bean.QH_Seller;
import com.ixnezo.project.dao.ServerDao;
import com.ixnezo.project.ui.SellerPersonInfoActivity;
import com.yjlc.qinghong.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyFollowerAdapter extends
		BaseSimpleAdapter<ItemDisplayIconWithLabel> implements
		StickyListHeadersAdapter {

	private ServerDao dao;

	public MyFollowerAdapter(Context context) {
		super(context);
		dao = new ServerDao(context);
	}

	@Override
	protected BaseHolder<ItemDisplayIconWithLabel> getHolder() {
		return new BaseHolder<ItemDisplayIconWithLabel>() {

			ListView listView;

			@Override
			public void bindViews(View parentView) {
				listView = (ListView) parentView.findViewById(R.id.listView);
			}

			@Override
			public void bindData(final ItemDisplayIconWithLabel item, final int position) {
				// A new inner adapter is built on every bind from item's display list, so after a
				// removal below, the outer redraw rebinds the row and builds a fresh inner adapter
				// from the shortened list.
				ItemDisplayIconWithDeleteAdapter adapter = new ItemDisplayIconWithDeleteAdapter(
						MyFollowerAdapter.this.context);
				adapter.setOnItemClickListener(new ItemDisplayIconWithDeleteAdapter.OnItemClickListener() {
					@Override
					public void onClick(final int pos, final ItemDisplayIcon display,
							int type) {
						// Type 1 casts display to QH_Seller, so entries reporting that type must
						// be QH_Seller objects.
						if (type == 1) {
							// 查看卖家信息
							SellerPersonInfoActivity.startActivity(MyFollowerAdapter.this.context,
									(QH_Seller) display);
						} else {
							//取消关注
							dao.followseller(display.getItemId(), 2,
									new RequestCallBack<String>() {
										@Override
										public void start() {
										}

										@Override
										public void finish(
												NetResponse<String> result) {
											if (result.netMsg.success) {
												// Any exception during removal is caught and
												// ignored, and the lists stay as they are at that
												// point.
												try {
													item.getDisplayList()
															.remove(display);
													// Example: unfollowing the only seller in a group
													// empties it, so the whole group, header included,
													// leaves the list.
													if (item.getDisplayList()
															.size() <= 0) {
														MyFollowerAdapter.this.remove(item);
													}
													MyFollowerAdapter.this.notifyDataSetChanged();
												} catch (Exception e) {
												}
											}
										}
									});
						}
					}

				});
				adapter.setData(item.getDisplayList());
				listView.setAdapter(adapter);
			}
		};
	}

	@Override
	protected int getLayoutResource() {
		// Each outer row is just the nested list; its entries come from the inner adapter.
		return R.layout.include_listview_noscroll;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_text_label, null);
			holder = new HeaderHolder();
			holder.tvLabel = (TextView) convertView.findViewById(R.id.tvLabel);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}
		ItemDisplayIconWithLabel item = getItem(position);
		holder.tvLabel.setText(item.getLabel());
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The header id equals the position, so every group gets its own header even when two
		// groups share a label.
		return position;
	}

	/**
	 * Cached in the header view's tag so recycled headers skip findViewById.
	 */
	class HeaderHolder {
		TextView tvLabel;
	}
}
