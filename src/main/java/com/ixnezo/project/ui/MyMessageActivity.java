/*
 * Shows the user's message list from cache and then from the network, and offers a right-side
 * action button that marks messages read when any loaded message has status UN_READ. initData
 * builds the adapter before either load because both loads write into it. A successful mark-read
 * call reloads the list, which recomputes the button.
 */
package com.ixnezo.project.ui;

import android.view.View;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.adapter.MyMessageAdapter;
import com.ixnezo.project.base.BaseRefreshListActivity;
import com.ixnezo.project.bean.QH_Message;

import java.util.List;

public class MyMessageActivity extends BaseRefreshListActivity {

	private MyMessageAdapter adapter;

	@Override
	protected void setActionBarDetail() {

	}

	@Override
	protected void getNetData() {
		dao.messagelist(new RequestCallBack<List<QH_Message>>() {

			@Override
			public void start() {

			}

			@Override
			public void finish(NetResponse<List<QH_Message>> result) {
				refreshListView.onRefreshComplete();
				// On failure the list keeps whatever the cache load put there.
				if (result.netMsg.success) {
					adapter.setData(result.content);
					setRightEvent(result.content);
				}
			}
		});
	}

	@Override
	protected void getCacheData() {
		List<QH_Message> cache = dao.messagelistCache();
		adapter.setData(cache);
	}

	@Override
	protected void initData() {
		adapter = new MyMessageAdapter(context);
		refreshListView.setAdapter(adapter);
		getCacheData();
		getNetData();
	}

	/**
	 * Example: statuses READ, UN_READ, UN_READ give count 2, so the button shows; a null or empty
	 * list hides it. The click listener is re-attached on every successful load, replacing the
	 * earlier one.
	 */
	private void setRightEvent(List<QH_Message> notice) {
		if (notice != null && notice.size() > 0) {
			int count = 0;
			for (int i = 0; i < notice.size(); i++) {
				String status = notice.get(i).status;
				if ("UN_READ".equals(status)) {
					count++;
				}
			}

			if (count > 0) {
				btnRightText.setVisibility(View.VISIBLE);
			} else {
				btnRightText.setVisibility(View.GONE);
			}
		} else {
			btnRightText.setVisibility(View.GONE);
		}
		btnRightText.setText("置为已读");

		btnRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dao.updatemesg(null, new RequestCallBack<String>() {

					@Override
					public void start() {
						// Disabled while the request runs so repeated taps do not send it again.
						btnRightText.setEnabled(false);
					}

					@Override
					public void finish(NetResponse<String> result) {
						btnRightText.setEnabled(true);
						if (result.netMsg.success) {
							getNetData();
						}
					}
				});
			}
		});
	}

}
