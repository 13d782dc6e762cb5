/*
 * Lets PinnedSectionAdapter show ItemEntityPXJK rows. Adjacent rows with equal titles share one
 * section and one header, and getContent supplies each row's text.
 */
package com.bairi.project.headlistview;

import android.content.Context;

import com.ixnezo.project.ui.CarLineListPXJKActivity.ItemEntityPXJK;

import java.util.List;

/**
 * The pinned-section list of CarLineListPXJKActivity.
 */
public class PXJKCustomAdapter extends PinnedSectionAdapter<ItemEntityPXJK> {

	public PXJKCustomAdapter(Context context, List<ItemEntityPXJK> data) {
		// The base stores the list reference itself; passing null gives an empty list rather than
		// a failure.
		super(context, data);
	}

	@Override
	protected String getTitle(ItemEntityPXJK item) {
		return item.getTitle();
	}

	@Override
	protected String getContent(ItemEntityPXJK item) {
		return item.getContent();
	}
}
