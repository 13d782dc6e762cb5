/*
 * Public-field holder for one car listing with price strings, colours, creator and time fields,
 * and a list of QH_Seller entries.
 */
package com.ixnezo.project.bean;

import java.util.List;

public class QH_CarDetail {

	public String carId;
	public String carSource;  
	public String carModel; 
	public String guidePrice; 
	public String dealPrice;
	public String disPrice;
	public String outsideColor; //外观颜色
	public String insideColor;
	public String carType;  //车型
	/**
	 * operFlag is a boolean while isStore below is an int, so unset they read false and 0
	 * respectively.
	 */
	public boolean operFlag;  //是否可操作
	
	public String createId;
	public String createTime;

	public int isStore;  //是否为现车    
	public String city; 
	public String userPhone;  
	public String remark;   
	public String status;
	public List<QH_Seller> sellerList;
	public String createTimeMDHM; 
	public String dealTimeMDHM; //成交时间
	
}
