/*
 * Supplies ItemEntityXH titles and contents to PinnedSectionAdapter. The title of the first
 * visible row becomes the pinned header, and a changed title starts a new section.
 */
package com.bairi.project.headlistview;

import android.content.Context;

import com.ixnezo.project.ui.CarLineListXHActivity.ItemEntityXH;

import java.util.List;

/**
 * The pinned-section list of CarLineListXHActivity.
 */
public class XHCustomAdapter extends PinnedSectionAdapter<ItemEntityXH> {

	public XHCustomAdapter(Context context, List<ItemEntityXH> data) {
		// The base holds this list directly; null is replaced by an empty list.
		super(context, data);
	}

	@Override
	protected String getTitle(ItemEntityXH item) {
		return item.getTitle();
	}

	@Override
	protected String getContent(ItemEntityXH item) {
		return item.getContent();
	}
}
