/*
 * Carries the brand list of a response. HeighBrandList adds only a serialVersionUID to
 * QH_CarBrand.
 */
package com.ixnezo.project.bean;

import java.util.ArrayList;

/**
 * getCarBrand answer: the high-end brands.
 */
public class QH_Index_HighBrandList {
	public ArrayList<HeighBrandList> brandList;

	public static class HeighBrandList extends QH_CarBrand {
		private static final long serialVersionUID = 1L;
	}
}
