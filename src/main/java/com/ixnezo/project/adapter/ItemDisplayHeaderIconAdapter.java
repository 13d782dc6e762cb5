/*
 * Feeds a sticky-header list of labelled groups, putting each label in the pinned header and each
 * group's icon entries in a ListView inside the row. Binding a row builds a new
 * ItemDisplayIconAdapter for that group's display list and sets it on the row's list. A tap on an
 * inner entry reaches the registered listener with the entry and its position inside the group.
 * Header views are inflated once and then reused through a tag that holds their label view.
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
import com.ixnezo.project.bean.ItemDisplayIconWithLabel;
import com.yjlc.qinghong.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ItemDisplayHeaderIconAdapter extends
		BaseSimpleAdapter<ItemDisplayIconWithLabel> implements StickyListHeadersAdapter {

	private boolean showArrow=true;

	public ItemDisplayHeaderIconAdapter(Context context) {
		super(context);
	}

	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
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
			public void bindData(ItemDisplayIconWithLabel item, int position) {
				// Built anew on every bind so a reused row shows only the current group's entries.
				ItemDisplayIconAdapter adapter = new ItemDisplayIconAdapter(context);
				adapter.setData(item.getDisplayList());
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position passed on is the entry's index inside this group's list,
						// not the group's index.
						ItemDisplay item=(ItemDisplay)parent.getItemAtPosition(position);
						// Taps are dropped while no listener is set.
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
			// The holder was stored as the tag when this header was first inflated.
			holder = (HeaderHolder) convertView.getTag();
		}
		ItemDisplayIconWithLabel item = getItem(position);
		holder.tvLabel.setText(item.getLabel());
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Using the position as the id gives each group its own header, even when labels repeat.
		return position;
	}
	
	public interface MOnItemClickListener{
		void onItemClickListener(int position, ItemDisplay item);
	}
}
