package com.ixnezo.project.bean;

/**
 * 预约车型数据
 *
 */
public class QH_BOOKING_CAR_INFO {

	public String result;
	public String message;
	public CarReservation carReservation;
	
	/**
	 * Non-static inner class, so it needs an enclosing QH_BOOKING_CAR_INFO.
	 */
	public class CarReservation
	{
		public String outsideColor;//外观颜色
		public String insideColor;//内饰颜色
		public String carFullName;//车型名称
		/**
		 * Amounts are ints here; note the lowercase p in carSellingprice when mapping by name.
		 */
		public int carSellingprice;//销售价格
		public int earnestMoney;//订车金额
		public String carDescription;//车系的描述
		public String fuel;//油耗
		public String emissions;//排放
		public String drive;
		public String storeType;//预计到货时间
		public String carStoreId;//预约车源的门店ID
		public String storeName;//预约车源的门店名称
		public String carSourceType;//车源类型
		public String subject;
	}
	 

    
}
