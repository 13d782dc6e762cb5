/*
 * Serializable contract for a listed item: an id string plus a display name.
 */
package com.ixnezo.project.bean;

import java.io.Serializable;

public interface ItemDisplay extends Serializable {
	public String getItemId();
	public String getDisplayName();
}
