/*
 * Brand item for ItemDisplayIcon: brandId is the id, brandName the display name and icon the icon
 * string.
 */
package com.ixnezo.project.bean;

public class QH_CarBrand implements ItemDisplayIcon{
	private static final long serialVersionUID = 1L;
	public String brandId;
	public String brandName;
	public String icon;
	
	
	/**
	 * icon is left out of this text.
	 */
	public String toString(){
		return "QH_CarBrand [brandId=" + brandId
				+ ", brandName=" + brandName
				+ "]";
	}
	public String getDisplayName() {
		return brandName;
	}
	public String getIcon() {
		return icon;
	}
	public String getItemId() {
		return brandId;
	} 
}
