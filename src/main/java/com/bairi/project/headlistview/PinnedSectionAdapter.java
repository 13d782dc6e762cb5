package com.bairi.project.headlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yjlc.qinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows grouped by title for a PinnedHeaderListView: a row shows the section title when it starts
 * a section, then its content; the pinned header shows the title of the section at the top. The
 * subclasses only say how to read title and content from their entity.
 */
public abstract class PinnedSectionAdapter<E> extends BaseAdapter
		implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

	protected Context context;
	private List<E> data;

	public PinnedSectionAdapter(Context context, List<E> data) {
		this.context = context;
		this.data = data == null ? new ArrayList<E>() : data;
	}

	protected abstract String getTitle(E item);

	protected abstract String getContent(E item);

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public E getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** A row starts a section when its title differs from the row before. */
	private boolean isSectionStart(int position) {
		return position == 0 || !equal(getTitle(getItem(position)), getTitle(getItem(position - 1)));
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pinned_section, parent, false);
		}
		TextView tvSection = (TextView) convertView.findViewById(R.id.tvSectionHeader);
		TextView tvContent = (TextView) convertView.findViewById(R.id.tvSectionContent);
		E item = getItem(position);
		if (isSectionStart(position)) {
			tvSection.setVisibility(View.VISIBLE);
			tvSection.setText(getTitle(item));
		} else {
			tvSection.setVisibility(View.GONE);
		}
		tvContent.setText(getContent(item));
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0 || position >= getCount()) {
			return PINNED_HEADER_GONE;
		}
		// The last row of a section pushes the header up as the next section arrives.
		if (position + 1 < getCount() && isSectionStart(position + 1)) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView tvHeader = (TextView) header.findViewById(R.id.tv_header);
		tvHeader.setText(getTitle(getItem(position)));
		header.setAlpha(alpha / 255f);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}
}
