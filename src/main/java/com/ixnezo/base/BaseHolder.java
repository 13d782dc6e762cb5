package com.ixnezo.base;

import android.view.View;

/**
 * Row holder of a BaseSimpleAdapter: finds the row's views once, then fills them per item.
 */
public abstract class BaseHolder<T> {

	public abstract void bindViews(View parentView);

	public abstract void bindData(T item, int position);
}
