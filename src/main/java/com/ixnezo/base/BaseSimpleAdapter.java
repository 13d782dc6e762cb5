package com.ixnezo.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T: each row inflates getLayoutResource() and is filled by the
 * BaseHolder from getHolder(), kept in the row's tag.
 */
public abstract class BaseSimpleAdapter<T> extends BaseAdapter {

	protected Context context;
	private List<T> data = new ArrayList<T>();

	public BaseSimpleAdapter(Context context) {
		this.context = context;
	}

	protected abstract BaseHolder<T> getHolder();

	protected abstract int getLayoutResource();

	/** Replaces the rows; null empties the list. */
	public void setData(List<? extends T> list) {
		data = new ArrayList<T>();
		if (list != null) {
			data.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** Appends rows; null is ignored. */
	public void addData(List<? extends T> list) {
		if (list != null) {
			data.addAll(list);
			notifyDataSetChanged();
		}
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

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder<T> holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getLayoutResource(), parent, false);
			holder = getHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BaseHolder<T>) convertView.getTag();
		}
		holder.bindData(getItem(position), position);
		return convertView;
	}
}
