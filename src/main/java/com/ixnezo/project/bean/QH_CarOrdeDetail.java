/*
 * Holds result and message strings plus one salesContractId string.
 */
package com.ixnezo.project.bean;

//提交订单
public class QH_CarOrdeDetail {

	public String result;
	public String message;
	public String salesContractId;//订单流水id
}
