/*
 * Labelled group of ItemDisplay items; QH_CarLineLabel and QH_CarType implement it with car-line
 * lists.
 */
package com.ixnezo.project.bean;

import java.io.Serializable;
import java.util.List;

public interface ItemDisplayWithLabel extends Serializable {
	public String getLabel();
	public List<? extends ItemDisplay> getDisplayList();
}
