/*
 * Holds result and message strings with a list of OrderLineDetail rows, each giving a contract id,
 * car name, int price, two colours and a state.
 */
package com.ixnezo.project.bean;

import java.util.ArrayList;

public class MyCarOrderListBean {

	public String result;
	public String message;
	public ArrayList<OrderLineDetail> salesContractList;
	
	/**
	 * Non-static inner class: building one directly needs an outer instance, as in list.new
	 * OrderLineDetail().
	 */
	public class OrderLineDetail
	{
		public String salesContractId;
		public String carFullName;
		public int carSellingPrice;
		public String outsideColor;
		public String insideColor;
		public String contractState;
	}
}
