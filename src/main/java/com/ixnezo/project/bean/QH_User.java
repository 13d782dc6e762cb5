package com.ixnezo.project.bean;

/**
 * The logged-in account (login payload), cached as JSON by ServerDao.
 */
public class QH_User {
	public String accountId;
	public String phone;
	public String name;
	public String role;
	/** 1: may publish car sources. */
	public int releaseCarsourceFlag;
	/** 1: may publish find-car requests. */
	public int releaseCarquestFlag;
}
