/*
 * Holds result and message strings beside one CarSourceDetails object describing a car source, its
 * store, pricing and image names.
 */
package com.ixnezo.project.bean;

import java.util.ArrayList;

public class QH_CarDetail_New {

	public String result;
	public String message;
	public CarSourceDetails carSourceDetails;
	
	/**
	 * Non-static inner class, so direct construction needs an enclosing instance, as in data.new
	 * CarSourceDetails().
	 */
	public class CarSourceDetails{
		public String carFullName;//车名称
		public int carSellingprice;//车系销售价
		public String carDescription;
		public String outsideColor;
		public String insideColor;
		public String drive;
		public String fuel;
		public String emissions;
		/**
		 * carSellingprice, guidePrice and earnestMoney are ints that read 0 when unset; carImgList
		 * sits beside the single carImgName string.
		 */
		public int guidePrice;
		public int earnestMoney;//车型定车金额
		public String storeName;//门店名称
		public String storeType;//预计时间
		public String carImgName;//图片路径
		public String expectedTime;//预计时间
		public String carStoreId;//门店Id
		public String carSourceType;//车源类型
		public ArrayList<String> carImgList;
		
	}
}
