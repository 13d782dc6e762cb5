package com.ixnezo.project.adapter;

import android.content.Context;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.yjlc.qinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-row list adapter over a list of T. Subclasses build and fill the rows; the SwipeLayout of
 * every row has the id R.id.swipe.
 */
public abstract class BaseSimplerSwipeAdapter<T> extends BaseSwipeAdapter {

	protected Context context;
	private List<T> data = new ArrayList<T>();

	public BaseSimplerSwipeAdapter(Context context) {
		this.context = context;
	}

	/** Replaces the rows; null empties the list. */
	public void setData(List<? extends T> list) {
		data = new ArrayList<T>();
		if (list != null) {
			data.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void add(T item) {
		data.add(item);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		data.remove(position);
		notifyDataSetChanged();
	}

	public void remove(T item) {
		data.remove(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}
}
