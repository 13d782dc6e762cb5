package com.ixnezo.project.bean;

/**
 * A cell of the share grid: its icon drawable and its text.
 */
public class ShareItem {
	public int resIcon;
	public String text;

	public ShareItem(int resIcon, String text) {
		this.resIcon = resIcon;
		this.text = text;
	}
}
