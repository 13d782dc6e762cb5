/*
 * Fills each share cell from a share item: the image comes from the item's drawable resource id
 * and the label from its text, laid out with item_share_icon. bindViews looks up the two views
 * once per holder, and bindData sets them for each item.
 */
package com.ixnezo.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.base.BaseHolder;
import com.ixnezo.base.BaseSimpleAdapter;
import com.ixnezo.project.bean.ShareItem;
import com.yjlc.qinghong.R;

public class ShareAdapter extends BaseSimpleAdapter<ShareItem> {

	public ShareAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_share_icon;
	}

	@Override
	protected BaseHolder<ShareItem> getHolder() {
		return new BaseHolder<ShareItem>() {
			ImageView ivShareIcon;
			TextView tvShareText;

			@Override
			public void bindViews(View parentView) {
				ivShareIcon=(ImageView) parentView.findViewById(R.id.ivShareIcon);
				tvShareText=(TextView) parentView.findViewById(R.id.tvShareTxt);
			}

			@Override
			public void bindData(ShareItem item, int position) {
				ivShareIcon.setImageResource(item.resIcon);
				tvShareText.setText(item.text);
			}
			
		};
	}

}
