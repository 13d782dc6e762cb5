package com.ixnezo.project.bean;

import java.util.List;

/**
 * A seller (卖家); shown with its name and avatar, its id is what followseller takes.
 */
public class QH_Seller implements ItemDisplayIcon {
	private static final long serialVersionUID = 1L;
	public String sellerId;
	public String selleName;
	public String sellerHeader;
	public String sellerCity;
	public List<String> sellerTel;
	/** 1: followed. */
	public int isFollow;
	public String accountId;

	public String getItemId() {
		return sellerId;
	}

	public String getDisplayName() {
		return selleName;
	}

	public String getIcon() {
		return sellerHeader;
	}
}
