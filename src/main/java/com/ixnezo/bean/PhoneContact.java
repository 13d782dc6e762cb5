package com.ixnezo.bean;

/**
 * A contact read from the phone book or SIM by ContactsUtil.
 */
public class PhoneContact {
	public String contactName;
	public String mbnumber;
	public int state;
}
