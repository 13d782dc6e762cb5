package com.ixnezo.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnezo.base.BaseHolder;
import com.ixnezo.base.BaseSimpleAdapter;
import com.ixnezo.project.bean.ItemDisplay;
import com.yjlc.qinghong.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Plain list of ItemDisplay names, one per row. As a sticky-header adapter it returns a
 * one-pixel-high empty TextView as the header. Because getHeaderId is always 0, every row shares
 * that single header, which acts as a divider line.
 */
public class ItemDisplayAdapter extends BaseSimpleAdapter<ItemDisplay> implements StickyListHeadersAdapter{
	/**
	 * bindViews reads this once for each created row. Setting it to false clears the name's
	 * compound drawables, but only on rows inflated after the change.
	 */
	private boolean showArrow=true;

	public ItemDisplayAdapter(Context context) {
		super(context);
	}
	
	public void setShowArrow(boolean showArrow){
		this.showArrow=showArrow;
	}

	@Override
	protected BaseHolder<ItemDisplay> getHolder() {
		return new BaseHolder<ItemDisplay>() {
			TextView name;
			@Override
			public void bindViews(View parentView) {
				name=(TextView)parentView.findViewById(R.id.tvName);
				if(!showArrow){
					name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			}

			@Override
			public void bindData(ItemDisplay item, int position) {
				name.setText(item.getDisplayName());
			}
		};
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_text_display;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		//1分隔线
		TextView view=new TextView(context);
		// A height of 1 in LayoutParams is in pixels, so the divider is one physical pixel tall
		// whatever the screen density.
		ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
		view.setLayoutParams(lp);
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// A constant id puts every row in one section, so only one header is ever shown.
		return 0;
	}
}
