/*
 * Lists the user's contact numbers in swipeable rows with a delete button. Deleting is refused for
 * the number that matches the registered phone; any other number is sent to the server for removal
 * and dropped from the list once the server reports success.
 */
package com.ixnezo.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.bean.QH_LinkTel;
import com.ixnezo.project.bean.QH_PersonInfo;
import com.ixnezo.project.dao.ServerDao;
import com.yjlc.qinghong.R;

public class LinkTelAdapter extends BaseSimplerSwipeAdapter<QH_LinkTel> {

	private ServerDao dao;
	private String registPhone;

	public LinkTelAdapter(Context context) {
		super(context);
		dao = new ServerDao(context);
		// The registered phone is read once from the cached personal info, so later changes to
		// that cache are not seen here. Without a cache the list stays empty.
		QH_PersonInfo personInfo = dao.personalinfoCache();
		if (personInfo != null) {
			registPhone = personInfo.phone;
		}
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				R.layout.item_link_phone, null);
	}

	@Override
	public void fillValues(final int position, View convertView) {
		final QH_LinkTel item = getItem(position);
		TextView tvTelType = (TextView) convertView
				.findViewById(R.id.tvTelType);
		TextView tvTelNum = (TextView) convertView.findViewById(R.id.tvTelNum);
		TextView btnDelete = (TextView) convertView
				.findViewById(R.id.btnDelete);
		tvTelType.setText(item.telType);
		tvTelNum.setText(item.telNum);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no registered phone was cached, registPhone is null and this check never
				// matches, so every number can be deleted.
				if (item.telNum.equals(registPhone)) {
					Toast.makeText(context, "注册手机号无法删除", Toast.LENGTH_SHORT)
							.show();
					// Closes the open swipe menus so the row slides back after the refusal.
					mItemManger.closeAllItems();
				}else{
					dao.modifytelnum(item.telNum, 2,new RequestCallBack<String>() {
						
						@Override
						public void finish(NetResponse<String> result) {
							if(result.netMsg.success){
								// The row is removed only after success, so a failed request
								// leaves the list unchanged.
								LinkTelAdapter.this.remove(item);
								// personalinfo is called with no callback, so its result is not
								// handled here.
								dao.personalinfo(null);
							}
						}
						
						@Override
						public void start() {
							
						}
					});
				}
			}
		});
	}
}
