package com.ixnezo.project.bean;

import java.util.ArrayList;

/**
 * getCarLineMenu answer: the car lines of a brand, grouped under labels.
 */
public class QH_HighBrandCarLineList {
	public ArrayList<AllDatas> carLineMenu;

	public static class AllDatas {
		public String label;
		public ArrayList<Datas> carlineList;
	}

	public static class Datas {
		public String carLineId;
		public String carLineName;
	}
}
