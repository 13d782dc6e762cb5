/*
 * Holds a list of BrandDatas car-source rows and a message; result here is a boolean, unlike the
 * String result in the other response holders.
 */
package com.ixnezo.project.bean;

import java.util.ArrayList;

public class QH_CarSource_List_Detail_Book {

	public boolean result;
	public ArrayList<BrandDatas> carSourceList;
	public String message;
	
	/**
	 * Lists print through ArrayList's toString, which calls BrandDatas.toString on each row, and a
	 * null list prints as carSourceList=null.
	 */
	public String toString(){
		return "QH_CarSource_List_Detail_Book [result=" + result
				+ ", carSourceList=" + carSourceList
				+ ", message=" + message
				+ "]";
	}
	
	/**
	 * Non-static inner class needing an outer instance to construct; carSellingprice and
	 * guidePrice are ints that read 0 when unset.
	 */
	public class BrandDatas
	{
		public String carFullName;
		public int carSellingprice;
		public String outsideColor;
		public String insideColor;
		public int guidePrice;
		public String storeName;
		public String storeType;
		public String carSourceType;
		public String parallel;
		public String carStoreId;
		
		public String toString(){
			return "BrandDatas [carFullName=" + carFullName
					+ ", carSellingprice=" + carSellingprice
					+ ", outsideColor=" + outsideColor
					+ ", insideColor=" + insideColor
					+ ", guidePrice=" + guidePrice
					+ ", storeName=" + storeName
					+ ", storeType=" + storeType
					+ ", carSourceType=" + carSourceType
					+ ", parallel=" + parallel
					+ ", carStoreId=" + carStoreId
					+ "]";
		}
	}
}
