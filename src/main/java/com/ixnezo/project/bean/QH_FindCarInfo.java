package com.ixnezo.project.bean;

/**
 * 寻车详情: a QH_CarInfo with the owner's contact and the viewer's relation to it.
 */
public class QH_FindCarInfo extends QH_CarInfo {
	private static final long serialVersionUID = 1L;
	/** Empty while not dealt. */
	public String dealTimeStr;
	public String userHeader;
	public String userPhone;
	/** 1: in my collection. */
	public int isStore;
	/** 1: I follow the owner. */
	public int isFollow;
	/** The viewer may take a deposit, refund or close the deal. */
	public boolean operFlag;
}
