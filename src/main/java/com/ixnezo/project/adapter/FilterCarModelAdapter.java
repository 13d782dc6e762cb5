/*
 * Shows car models grouped by label in a sticky-header list. Each section header comes from
 * getHeaderView and shows the item's label. The row body is a non-scrolling ListView that holds a
 * FilterCarModelItemAdapter over that item's modelList. Taps on the inner list are passed on, with
 * the tapped entry, to the MOnItemClickListener set through setMOnItemClickListener.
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
import com.ixnezo.project.bean.QH_CarModeLabel;
import com.yjlc.qinghong.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FilterCarModelAdapter extends BaseSimpleAdapter<QH_CarModeLabel> implements
		StickyListHeadersAdapter {
	/**
	 * This may be unset. The click handler checks it for null and drops the tap in that case.
	 */
	private MOnItemClickListener listener;

	public FilterCarModelAdapter(Context context) {
		super(context);
	}

	@Override
	protected BaseHolder<QH_CarModeLabel> getHolder() {
		return new BaseHolder<QH_CarModeLabel>() {
			ListView listView;

			@Override
			public void bindViews(View parentView) {
				listView = (ListView) parentView.findViewById(R.id.listView);
				// The divider is set once for each created row view, not on every bind.
				listView.setDivider(context.getResources().getDrawable(R.drawable.we_line_separate));
			}

			@Override
			public void bindData(QH_CarModeLabel item, int position) {
				// A new inner adapter is built on every bind, so a recycled row shows the current
				// item's models and not those of its earlier item.
				FilterCarModelItemAdapter itemAdapter = new FilterCarModelItemAdapter(context);
				itemAdapter.setData(item.modelList);
				listView.setAdapter(itemAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// In this handler, position and item refer to the inner list and shadow
						// the outer bindData parameters, so the listener gets the index within the
						// model list.
						ItemDisplay item = (ItemDisplay) parent.getItemAtPosition(position);
						if (item != null && listener != null) {
							listener.onItemClickListener(position, item);
						}
					}
				});
			}
		};
	}

	public void setMOnItemClickListener(MOnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.include_listview_noscroll;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		// Header views are recycled through a HeaderHolder stored as the view's tag, so
		// findViewById runs only when a header is first inflated.
		if (convertView == null) {
			holder = new HeaderHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.item_text_label, null);
			holder.tvLabel = (TextView) convertView.findViewById(R.id.tvLabel);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}
		QH_CarModeLabel item = getItem(position);
		holder.tvLabel.setText(item.label);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return position;
	}

	class HeaderHolder {
		TextView tvLabel;
	}

	public interface MOnItemClickListener {
		public void onItemClickListener(int position, ItemDisplay item);
	}

}
