/*
 * Same shape as QH_CarLineLabel: a label and a QH_CarLine list exposed through
 * ItemDisplayWithLabel.
 */
package com.ixnezo.project.bean;

import java.util.List;

public class QH_CarType implements ItemDisplayWithLabel {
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
