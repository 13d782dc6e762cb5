/*
 * Serializable flat record for one car listing in which every field, prices and yes/no flags
 * included, is a String.
 */
package com.ixnezo.project.bean;

import java.io.Serializable;

/**
 * 车源详情
 */
public class QH_CarInfo implements Serializable{
	/**
	 * A fixed serialVersionUID keeps stream compatibility checks passing after fields change;
	 * fields absent from an older stream deserialize as null.
	 */
	private static final long serialVersionUID = 1L;
	
	public String carId;
	public String createId;
	public String sellerName;
	public String userName;
	public String sellerCity;
	public String userCity;
	
	public String carSource;  
	public String carBrand;  
	public String carBrandId;   
	public String carLine;       
	public String carModel; 
	public String carModelId;
	public String carModelName;
	public String guidePrice; 
	public String outsideColor; //外观颜色
	public String insideColor;
	public String carType;
	public String city; 
	public String validDay;
	public String createTime;
	public String createTimeHM;
	public String remark;
	public String isSelfPickup;   //是否接受自提
	public String status;
	public String dealPrice;
	public String disPrice;
	public String isHotCar;
	public String isCurCar;
}
