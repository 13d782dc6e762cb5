/*
 * Serializable tree node: each City carries name, code, parent code and area type strings plus a
 * subcitylist of child City objects.
 */
package com.ixnezo.project.bean;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	public 	String cityname;
    public   String citycode;
    public   String parentcode;
    public  String areatype;//	区域类型
    public List<City> subcitylist;

}
