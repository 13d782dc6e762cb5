/*
 * Wraps a list of DetailDatas, each a flat set of String fields describing one car model's brand,
 * line, price, colours, store location and availability.
 */
package com.ixnezo.project.bean;

import java.util.ArrayList;

public class QH_CarInfo_Details {
	
	public ArrayList<DetailDatas> list;
	
	/**
	 * Non-static inner class: direct construction needs an outer instance, as in details.new
	 * DetailDatas().
	 */
	public class DetailDatas
	{		
		public String carBrandId;
		public String carBrandName;
		public String carLineId;
		public String carLineName;
		public String carModelName;//车型名称
		public String skuid;
		public String guidePrice;//指导价
		public String insideColor;//内饰颜色
		public String outsideColor;//外观颜色
		public String storeName;//4S店名称
		public String dimension;//规格
		public String config;//配置
		public String salesTerritories;//销售区域
		public String formalitiesDays;//手续期
		public String transitCarCount;//在途车源
		public String estimatedArriveTime;//预计到店
		public String storeState;//所在省
		public String storeCity;//所在城市
		public String carModelDesc;
		public String nowCarCount;
		public String carSourceType;
		public String storeProv;
		public String storeType;//提车时间
	}
}
