/*
 * Holds result and message strings with a list of CarStoreData entries, each a store id and name.
 */
package com.ixnezo.project.bean;

import java.util.ArrayList;

public class QH_CAR_STORE_DATA {
	
	public String result;
	public String message;
	public ArrayList<CarStoreData> storeList;
	
	public class CarStoreData
	{
		public String storeId;
		public String storeName;
	}

}
