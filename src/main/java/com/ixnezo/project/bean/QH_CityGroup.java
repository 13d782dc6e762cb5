/*
 * Holds the cities under one letter label. getDisplayList hands out dataList as the rows shown
 * under that label, and toString prints both fields.
 */
package com.ixnezo.project.bean;

import java.util.List;

/**
 * Cities under one initial letter.
 */
public class QH_CityGroup implements ItemDisplayWithLabel {
	private static final long serialVersionUID = 1L;
	public String label;
	public List<QH_Attr> dataList;

	public String getLabel() {
		return label;
	}

	public List<? extends ItemDisplay> getDisplayList() {
		return dataList;
	}

	public String toString() {
		return "QH_CityGroup [label=" + label + ", dataList=" + dataList + "]";
	}
}
