/*
 * Car line item for ItemDisplay: carLineId is the id and carLineName the display name, with brand
 * id and label name carried along.
 */
package com.ixnezo.project.bean;

public class QH_CarLine implements ItemDisplay{
	private static final long serialVersionUID = 1L;
	public String carLineId;
	public String carLineName;
	public String carBrandId;
	public String carLabelName;
	
	public String getDisplayName() {
		return carLineName;
	}
	
	public String getItemId() {
		return carLineId;
	}
	
}
