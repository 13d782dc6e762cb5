/*
 * Labelled car-line group for ItemDisplayWithLabel; getDisplayList returns the stored carlineList
 * itself, or null if it was never set.
 */
package com.ixnezo.project.bean;

import java.util.List;

public class QH_CarLineLabel implements ItemDisplayWithLabel {
	private static final long serialVersionUID = 1L;
	public String label;
	public List<QH_CarLine> carlineList;
	
	public String getLabel() {
		return label;
	}
	
	public List<? extends ItemDisplay> getDisplayList() {
		return carlineList;
	}

}
