// Stand-in for daimajia's BaseSwipeAdapter, written for this app: a list adapter whose rows hold a SwipeLayout; mItemManger closes them.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSwipeAdapter extends BaseAdapter {

	protected ItemManager mItemManger = new ItemManager();

	/** Id of the SwipeLayout inside the row. */
	public abstract int getSwipeLayoutResourceId(int position);

	/** Builds a new row; called once per row view. */
	public abstract View generateView(int position, ViewGroup parent);

	/** Binds the item at position to a row view, new or reused. */
	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = generateView(position, parent);
			mItemManger.layouts.add((SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position)));
		} else {
			// A reused row shows its (new) item closed.
			((SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position))).close(false);
		}
		fillValues(position, convertView);
		return convertView;
	}

	public void notifyDatasetChanged() {
		notifyDataSetChanged();
	}

	/** Knows the SwipeLayouts of the rows this adapter built. */
	public static class ItemManager {
		private List<SwipeLayout> layouts = new ArrayList<SwipeLayout>();

		public void closeAllItems() {
			for (SwipeLayout layout : layouts) {
				layout.close();
			}
		}
	}
}
