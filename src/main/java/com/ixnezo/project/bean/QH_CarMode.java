/*
 * Car model item for ItemDisplay: carModelId is the id and carModelName the display name, with
 * brand id and guide price carried along.
 */
package com.ixnezo.project.bean;

public class QH_CarMode implements ItemDisplay{
	private static final long serialVersionUID = 1L;
	public String carModelId;
	public String carModelName;
	public String carBrandId;
	public String guidePrice;
	
	
	public String getDisplayName() {
		return carModelName;
	}
	
	public String getItemId() {
		return carModelId;
	}
	
}
