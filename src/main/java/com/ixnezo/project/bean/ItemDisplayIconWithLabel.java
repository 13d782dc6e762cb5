/*
 * Labelled group whose list elements must each be an ItemDisplayIcon, so each carries an id, a
 * name and an icon.
 */
package com.ixnezo.project.bean;

import java.io.Serializable;
import java.util.List;

public interface ItemDisplayIconWithLabel extends Serializable {
	public String getLabel();
	public List<? extends ItemDisplayIcon> getDisplayList();
}
