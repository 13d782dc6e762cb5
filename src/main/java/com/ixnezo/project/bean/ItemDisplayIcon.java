/*
 * Extends ItemDisplay so that an item also supplies an icon string.
 */
package com.ixnezo.project.bean;

public interface ItemDisplayIcon extends ItemDisplay {
	public String getIcon();
}
