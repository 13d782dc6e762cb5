/*
 * Holds result and message strings beside one SalesContractDetails object, a flat bag of order,
 * car, store and client fields.
 */
package com.ixnezo.project.bean;

public class MyCarOrderDetailBean {

	public String result;
	public String message;
	public SalesContractDetails salesContractDetails;
	
	/**
	 * Non-static inner class, so direct construction needs an enclosing instance, written as
	 * bean.new SalesContractDetails().
	 */
	public class SalesContractDetails
	{
		/**
		 * carSellingPrice, finalPayment and accountPaid are ints that read 0 when unset, whereas
		 * earnestMoney is a String and reads null.
		 */
		public int carSellingPrice;
		public String contractState;//订单状态
		public String salesContractId;//订单编号
		public String clientSource;
		public String placeorderTime;
		public String storeName;//4S店
		public String carSourceType;//车源类型
		public String outsideColor;
		public String insideColor;
		public String drive;
		public String payModel;
		public String fuel;
		public String emissions;
		public String carDescription;
		public String storeType;//交货期
		public String carFullName;//车型名称
		public String clientType;
		public String clientName;//客户姓名
		public String clientPhone;
		public int finalPayment;
		public int accountPaid;
		public String chargeid;
		public String subJect;//科目
		public String earnestMoney;
	}
}
