/*
 * Holds result and message strings with a list of CarLineLists, each a car line name and id.
 */
package com.ixnezo.project.bean;

import java.util.ArrayList;

public class QH_CARLINE_CHOOSE {

	public String result;
	public String message;
	public ArrayList<CarLineLists> lineList;
	
	/**
	 * lineList prints through ArrayList's toString, which calls CarLineLists.toString on each
	 * element.
	 */
	public String toString(){
		return "QH_CARLINE_CHOOSE [result=" + result
				+ ", message=" + message
				+ ", lineList=" + lineList
				+ "]";
	}
	
	public class CarLineLists
	{
		public String carLineName;
		public String carLineId;
		
		public String toString(){
			return "CarLineLists [carLineName=" + carLineName
					+ ", carLineId=" + carLineId
					+ "]";
		}
	}
}
