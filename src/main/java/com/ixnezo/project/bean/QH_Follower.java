/*
 * Groups followed sellers under a letter label. getDisplayList returns the sellers themselves,
 * shown by their name and avatar.
 */
package com.ixnezo.project.bean;

import java.util.List;

/**
 * A letter group of followed sellers.
 */
public class QH_Follower implements ItemDisplayIconWithLabel {
	private static final long serialVersionUID = 1L;
	public String label;
	public List<QH_Seller> sellerList;

	public String getLabel() {
		return label;
	}

	public List<QH_Seller> getDisplayList() {
		return sellerList;
	}
}
