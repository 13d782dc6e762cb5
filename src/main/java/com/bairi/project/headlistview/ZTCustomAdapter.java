/*
 * Feeds ItemEntityZT rows into PinnedSectionAdapter. Titles group consecutive rows into sections,
 * and contents are the row text under them.
 */
package com.bairi.project.headlistview;

import android.content.Context;

import com.ixnezo.project.ui.CarLineListZTActivity.ItemEntityZT;

import java.util.List;

/**
 * The pinned-section list of CarLineListZTActivity.
 */
public class ZTCustomAdapter extends PinnedSectionAdapter<ItemEntityZT> {

	public ZTCustomAdapter(Context context, List<ItemEntityZT> data) {
		// The list is stored by the base as passed; null yields an empty adapter.
		super(context, data);
	}

	@Override
	protected String getTitle(ItemEntityZT item) {
		return item.getTitle();
	}

	@Override
	protected String getContent(ItemEntityZT item) {
		return item.getContent();
	}
}
