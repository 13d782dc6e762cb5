/*
 * Holder for a single cityName string.
 */
package com.ixnezo.project.bean;

public class QH_City {
	public 	String cityName;
}
