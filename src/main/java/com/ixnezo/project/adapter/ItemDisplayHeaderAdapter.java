/*
 * Feeds a sticky-header list where each row is a group: the group's label fills the pinned header,
 * and the group's entries fill a ListView inside the row. Each time a row is bound, a new
 * ItemDisplayAdapter is built for that group's display list and given the current arrow flag. A
 * tap on an inner entry goes to the registered listener with the entry and its position within
 * that group. Header views are reused through a tag that holds their label view.
 */
package com.ixnezo.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnezo.base.BaseHolder;
import com.ixnezo.base.BaseSimpleAdapter;
import com.ixnezo.project.bean.ItemDisplay;
import com.ixnezo.project.bean.ItemDisplayWithLabel;
import com.yjlc.qinghong.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ItemDisplayHeaderAdapter extends
		BaseSimpleAdapter<ItemDisplayWithLabel> implements StickyListHeadersAdapter {
	
	/**
	 * Read only when a row is bound, so a change reaches rows bound after it, not rows already on
	 * screen.
	 */
	private boolean showArrow=true;

	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
	}

	public ItemDisplayHeaderAdapter(Context context) {
		super(context);
	}

	@Override
	protected BaseHolder<ItemDisplayWithLabel> getHolder() {
		return new BaseHolder<ItemDisplayWithLabel>() {

			ListView listView;

			@Override
			public void bindViews(View parentView) {
				listView = (ListView) parentView.findViewById(R.id.listView);
			}

			@Override
			public void bindData(ItemDisplayWithLabel item, int position) {
				// A fresh inner adapter per bind, so a reused row never keeps the entries of the
				// group it showed before.
				ItemDisplayAdapter adapter = new ItemDisplayAdapter(context);
				adapter.setShowArrow(showArrow);
				adapter.setData(item.getDisplayList());
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// This position counts within the inner list of one group, not across the
						// outer list.
						ItemDisplay item=(ItemDisplay)parent.getItemAtPosition(position);
						// With no listener set, taps are ignored.
						if(item!=null&&listener!=null){
							listener.onItemClickListener(position, item);
						}
					}
				});
			}
		};
	}

	private MOnItemClickListener listener;

	public void setMOnItemClickListener(MOnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.include_listview_noscroll;
	}

	class HeaderHolder {
		TextView tvLabel;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			holder = new HeaderHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_text_label, null);
			holder.tvLabel = (TextView) convertView.findViewById(R.id.tvLabel);
			convertView.setTag(holder);
		} else {
			// A reused header already carries the holder set as its tag when it was first
			// inflated.
			holder = (HeaderHolder) convertView.getTag();
		}
		ItemDisplayWithLabel item = getItem(position);
		holder.tvLabel.setText(item.getLabel());
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Each outer position is its own header id, so every group gets its own header even when
		// two groups share a label.
		return position;
	}
	
	public interface MOnItemClickListener{
		void onItemClickListener(int position, ItemDisplay item);
	}

}
