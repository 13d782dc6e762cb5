package com.ixnezo.project.adapter;

import android.content.Context;

import com.ixnezo.project.bean.QH_Index_HighBrandList.HeighBrandList;

import java.util.ArrayList;

/**
 * The high-end brand list of the index page: brand name and logo, as ItemDisplayIconAdapter shows
 * them. getItem returns the HeighBrandList.
 */
public class ItemIndexHighBrandListAdapter extends ItemDisplayIconAdapter {

	public ItemIndexHighBrandListAdapter(Context context, ArrayList<HeighBrandList> brandLists) {
		super(context);
		setData(brandLists);
	}
}
