package com.ixnezo.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.bean.QH_Message;
import com.ixnezo.project.dao.ServerDao;
import com.yjlc.qinghong.R;

/**
 * The message list: title, content, time and an unread mark; swiping a row reveals a delete
 * button that deletes the message on the server and then removes the row.
 */
public class MyMessageAdapter extends BaseSimplerSwipeAdapter<QH_Message> {

	private ServerDao dao;

	public MyMessageAdapter(Context context) {
		super(context);
		dao = new ServerDao(context);
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.item_my_message, null);
	}

	@Override
	public void fillValues(final int position, View convertView) {
		final QH_Message item = getItem(position);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
		View viewUnread = convertView.findViewById(R.id.viewUnread);
		tvTitle.setText(item.title);
		tvContent.setText(item.content);
		tvTime.setText(item.createTime);
		viewUnread.setVisibility("UN_READ".equals(item.status) ? View.VISIBLE : View.INVISIBLE);
		convertView.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dao.deletemsg(item.messageId, new RequestCallBack<String>() {

					@Override
					public void start() {
					}

					@Override
					public void finish(NetResponse<String> result) {
						// The row goes only once the server has deleted the message.
						if (result.netMsg.success) {
							MyMessageAdapter.this.remove(item);
						}
					}
				});
			}
		});
	}
}
