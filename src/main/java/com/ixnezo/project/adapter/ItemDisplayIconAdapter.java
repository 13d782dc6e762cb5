/*
 * Shows a list of entries, each with a display name and an icon loaded through the shared
 * ImageLoader.
 */
package com.ixnezo.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.base.BaseHolder;
import com.ixnezo.base.BaseSimpleAdapter;
import com.ixnezo.project.bean.ItemDisplayIcon;
import com.ixnezo.project.config.CacheManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yjlc.qinghong.R;

public class ItemDisplayIconAdapter extends BaseSimpleAdapter<ItemDisplayIcon> {

	public ItemDisplayIconAdapter(Context context) {
		super(context);
	}

	@Override
	protected BaseHolder<ItemDisplayIcon> getHolder() {
		return new BaseHolder<ItemDisplayIcon>() {

			TextView name;
			ImageView imageView;

			@Override
			public void bindViews(View parentView) {
				name = (TextView) parentView.findViewById(R.id.tvName);
				imageView = (ImageView) parentView.findViewById(R.id.ivIconHeader);
			}

			@Override
			public void bindData(ItemDisplayIcon item, int position) {
				name.setText(item.getDisplayName());
				// The image is loaded by URI into the reused view with the display options from
				// CacheManager, so a recycled row is pointed at the new item's icon.
				ImageLoader.getInstance().displayImage(item.getIcon(),
						imageView, CacheManager.getUserHeaderDisplay());
			}
		};
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_text_display_icon;
	}

}
