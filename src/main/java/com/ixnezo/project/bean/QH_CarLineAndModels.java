/*
 * Two-level grouping: carType holds NameAndLine entries keyed by brand name, each listing CarLines
 * records, beside a success string.
 */
package com.ixnezo.project.bean;

import java.util.ArrayList;

public class QH_CarLineAndModels {

	public String success;
	public ArrayList<NameAndLine> carType;

	/**
	 * Printing cascades through ArrayList's toString into NameAndLine and then CarLines, so one
	 * call renders the whole tree.
	 */
	public String toString() {
		return "QH_CarLineAndModels [success=" + success + ", " + "carType="
				+ carType + "]";
	}

	/**
	 * Non-static inner class, so direct construction needs an enclosing instance, as in outer.new
	 * NameAndLine().
	 */
	public class NameAndLine {
		public String brandName;
		public ArrayList<CarLines> carLineList;

		public String toString() {
			return "NameAndLine [brandName=" + brandName + ", " + "carLineList="
					+ carLineList + "]";
		}
	}

	/**
	 * Sibling of NameAndLine rather than nested in it; NameAndLine.carLineList holds these
	 * records.
	 */
	public class CarLines {
		public String carBrandId;
		public String carBrandName;
		public String carLabelId;
		public String carLabelName;
		public String carLineId;
		public String carLineName;
		public String orderNum;

		public String toString() {
			return "CarLines [carBrandId=" + carBrandId + ", " + "carBrandName="
					+ carBrandName + ", " + "carLabelId=" + carLabelId + ", "
					+ "carLabelName=" + carLabelName + ", " + "carLineId="
					+ carLineId + ", " + "carLineName=" + carLineName + ", "
					+ "orderNum=" + orderNum + "]";
		}

	}

}
