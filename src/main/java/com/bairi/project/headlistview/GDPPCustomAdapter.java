/*
 * Adapts ItemEntityGDPP rows to PinnedSectionAdapter. Each row's title decides where a section
 * starts and what the pinned header shows, and its content fills the row.
 */
package com.bairi.project.headlistview;

import android.content.Context;

import com.ixnezo.project.ui.CarTypeListGDPPActivity.ItemEntityGDPP;

import java.util.List;

/**
 * The pinned-section list of CarTypeListGDPPActivity.
 */
public class GDPPCustomAdapter extends PinnedSectionAdapter<ItemEntityGDPP> {

	public GDPPCustomAdapter(Context context, List<ItemEntityGDPP> data) {
		// The base keeps this list as given; a null list becomes an empty one, so the adapter then
		// shows no rows.
		super(context, data);
	}

	@Override
	protected String getTitle(ItemEntityGDPP item) {
		return item.getTitle();
	}

	@Override
	protected String getContent(ItemEntityGDPP item) {
		return item.getContent();
	}
}
