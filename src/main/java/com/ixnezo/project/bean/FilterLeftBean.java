package com.ixnezo.project.bean;

/**
 * A left-hand row of the filter popup: its title, the value shown, the chosen id and its type
 * (1 model, 2 colour, 3 area, 4 brand).
 */
public class FilterLeftBean {
	public String title;
	public String value;
	public String selectValue;
	public int type;

	public FilterLeftBean(String title, String value, int type) {
		this.title = title;
		this.value = value;
		this.type = type;
	}
}
