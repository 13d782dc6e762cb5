package com.ixnezo.project.bean;

/**
 * A row of the contact-number list: its label and the number.
 */
public class QH_LinkTel {
	public String telType;
	public String telNum;

	public QH_LinkTel(String telType, String telNum) {
		this.telType = telType;
		this.telNum = telNum;
	}
}
