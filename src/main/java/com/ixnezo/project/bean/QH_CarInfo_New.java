/*
 * Car-model stock record that can be filled three ways: through its public fields, through the get
 * and set pairs, or through the 32-argument constructor, and all three touch the same fields. Most
 * values are Strings, including prices and carCount; only nowCarCount is an int, and createTime
 * and updateTime are longs, so those three read 0 when never set. toString prints every field in
 * declaration order.
 */
package com.ixnezo.project.bean;

public class QH_CarInfo_New {

	/**规格	车系的类型*/
	public String dimension;
	/**配置	变速箱分类，进气形式*/
	public String config;
	/**车型标识id*/
	public String skuid;
	/**品牌id*/
	public String carBrandId;
	/**车系id*/
	public String carLineId;
	/**品牌名称*/
	public String carBrandName;
	/**车系名称*/
	public String carLineName;
	/**车型名称*/
	public String carModelName;
	/**指导价格	车型的指导价格*/
	public String guidePrice;
	/**外观颜色	车型的外观颜色*/
	public String outsideColor;
	/**内饰颜色	车型内饰的颜色，半皮，全皮*/
	public String insideColor;
	/**4S店	库存地对应的4S店*/
	public String storeName;
	/**销售区域	车型在库房的销售区域*/
	public String salesTerritories;
	/**手续期	车型在库房的购车手续期限*/
	public String formalitiesDays;
	/**在途车源*/
	public String transitCarCount;
	/**预计到店	在途车的预计到库时间*/
	public String estimatedArriveTime;
	/**所在省	车型所在省份*/
	public String storeState;
	/**
	 * These fields carry no notes; nowCarCount is an int while carCount further down is a String,
	 * so the two counts need different handling.
	 */
	public String storeType;
	public int nowCarCount;
	public String carSourceType;
	public String carModelDesc;
	public String d_Value;
	public String salesTerritoriesList;
	/**
	 * provincesAndcities and salesTerritoriesList are single Strings, not lists; nothing in this
	 * class parses any structure inside them.
	 */
	public String provincesAndcities;
	/**车型的ID*/
	public String carModelId;
	/**创建时间*/
	public long createTime;
	/**备注*/
	public String remark;
	/**车型的个数*/
	public String carCount;
	/**车系的销售价格*/
	public String carSellingprice;
	/**修改时间*/
	public long updateTime;
	/**添加人*/
	public String createPeople;
	/**修改人*/
	public String updatePeople;
	
	public String getDimension() {
		return dimension;
	}
	/**
	 * Setters only assign: none validates, trims or rejects null, so any value passed is stored as
	 * it is.
	 */
	public void setDimension(String dimension) {
		this.dimension = dimension;
	}
	public String getConfig() {
		return config;
	}
	public void setConfig(String config) {
		this.config = config;
	}
	/**
	 * The accessor pair is spelled SkuId while the field is skuid, so a property name taken from
	 * these methods differs in case from the field name.
	 */
	public String getSkuId() {
		return skuid;
	}
	public void setSkuId(String skuId) {
		this.skuid = skuId;
	}
	public String getCarBrandId() {
		return carBrandId;
	}
	public void setCarBrandId(String carBrandId) {
		this.carBrandId = carBrandId;
	}
	public String getCarLineId() {
		return carLineId;
	}
	public void setCarLineId(String carLineId) {
		this.carLineId = carLineId;
	}
	public String getCarBrandName() {
		return carBrandName;
	}
	public void setCarBrandName(String carBrandName) {
		this.carBrandName = carBrandName;
	}
	public String getCarLineName() {
		return carLineName;
	}
	public void setCarLineName(String carLineName) {
		this.carLineName = carLineName;
	}
	public String getCarModelName() {
		return carModelName;
	}
	public void setCarModelName(String carModelName) {
		this.carModelName = carModelName;
	}
	/**
	 * guidePrice is a String here, while the same-named field in QH_CarDetail_New is an int.
	 */
	public String getGuidePrice() {
		return guidePrice;
	}
	public void setGuidePrice(String guidePrice) {
		this.guidePrice = guidePrice;
	}
	public String getOutsideColor() {
		return outsideColor;
	}
	public void setOutsideColor(String outsideColor) {
		this.outsideColor = outsideColor;
	}
	public String getInsideColor() {
		return insideColor;
	}
	public void setInsideColor(String insideColor) {
		this.insideColor = insideColor;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getSalesTerritories() {
		return salesTerritories;
	}
	public void setSalesTerritories(String salesTerritories) {
		this.salesTerritories = salesTerritories;
	}
	public String getFormalitiesDays() {
		return formalitiesDays;
	}
	public void setFormalitiesDays(String formalitiesDays) {
		this.formalitiesDays = formalitiesDays;
	}
	public String getTransitCarCount() {
		return transitCarCount;
	}
	public void setTransitCarCount(String transitCarCount) {
		this.transitCarCount = transitCarCount;
	}
	public String getEstimatedArriveTime() {
		return estimatedArriveTime;
	}
	public void setEstimatedArriveTime(String estimatedArriveTime) {
		this.estimatedArriveTime = estimatedArriveTime;
	}
	public String getStoreState() {
		return storeState;
	}
	public void setStoreState(String storeState) {
		this.storeState = storeState;
	}
	public String getStoreType() {
		return storeType;
	}
	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}
	/**
	 * Returns 0, not null, when the count was never set, so a real count of 0 cannot be told apart
	 * from an unset one.
	 */
	public int getNowCarCount() {
		return nowCarCount;
	}
	public void setNowCarCount(int nowCarCount) {
		this.nowCarCount = nowCarCount;
	}
	public String getCarSourceType() {
		return carSourceType;
	}
	public void setCarSourceType(String carSourceType) {
		this.carSourceType = carSourceType;
	}
	public String getCarModelDesc() {
		return carModelDesc;
	}
	public void setCarModelDesc(String carModelDesc) {
		this.carModelDesc = carModelDesc;
	}
	public String getD_Value() {
		return d_Value;
	}
	public void setD_Value(String d_Value) {
		this.d_Value = d_Value;
	}
	public String getSalesTerritoriesList() {
		return salesTerritoriesList;
	}
	public void setSalesTerritoriesList(String salesTerritoriesList) {
		this.salesTerritoriesList = salesTerritoriesList;
	}
	public String getProvincesAndcities() {
		return provincesAndcities;
	}
	public void setProvincesAndcities(String provincesAndcities) {
		this.provincesAndcities = provincesAndcities;
	}
	public String getCarModelId() {
		return carModelId;
	}
	public void setCarModelId(String carModelId) {
		this.carModelId = carModelId;
	}
	/**
	 * createTime and updateTime are raw long values; nothing here converts or formats them.
	 */
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCarCount() {
		return carCount;
	}
	public void setCarCount(String carCount) {
		this.carCount = carCount;
	}
	/**
	 * carSellingprice is a String here, unlike the int carSellingprice in QH_CarDetail_New and
	 * QH_CarSource_List_Detail_Book.
	 */
	public String getCarSellingprice() {
		return carSellingprice;
	}
	public void setCarSellingprice(String carSellingprice) {
		this.carSellingprice = carSellingprice;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public String getCreatePeople() {
		return createPeople;
	}
	public void setCreatePeople(String createPeople) {
		this.createPeople = createPeople;
	}
	public String getUpdatePeople() {
		return updatePeople;
	}
	public void setUpdatePeople(String updatePeople) {
		this.updatePeople = updatePeople;
	}
	/**
	 * Null String fields print as the text null through concatenation: nowCarCount 3 and remark
	 * null yield ", nowCarCount=3" and ", remark=null".
	 */
	@Override
	public String toString() {
		return "QH_CarInfo_New [dimension=" + dimension + ", config=" + config + ", skuid=" + skuid + ", carBrandId=" + carBrandId
				+ ", carLineId=" + carLineId + ", carBrandName=" + carBrandName + ", carLineName=" + carLineName + ", carModelName="
				+ carModelName + ", guidePrice=" + guidePrice + ", outsideColor=" + outsideColor + ", insideColor=" + insideColor
				+ ", storeName=" + storeName + ", salesTerritories=" + salesTerritories + ", formalitiesDays=" + formalitiesDays
				+ ", transitCarCount=" + transitCarCount + ", estimatedArriveTime=" + estimatedArriveTime + ", storeState=" + storeState
				+ ", storeType=" + storeType + ", nowCarCount=" + nowCarCount + ", carSourceType=" + carSourceType + ", carModelDesc="
				+ carModelDesc + ", d_Value=" + d_Value + ", salesTerritoriesList=" + salesTerritoriesList + ", provincesAndcities="
				+ provincesAndcities + ", carModelId=" + carModelId + ", createTime=" + createTime + ", remark=" + remark + ", carCount="
				+ carCount + ", carSellingprice=" + carSellingprice + ", updateTime=" + updateTime + ", createPeople=" + createPeople
				+ ", updatePeople=" + updatePeople + "]";
	}
	/**
	 * Arguments are positional and 29 of the 32 are Strings, so swapping two String arguments
	 * compiles and stores each value in the other's field; only the int at position 19 and the
	 * longs at positions 26 and 30 are checked by type.
	 */
	public QH_CarInfo_New(String dimension, String config, String skuId, String carBrandId, String carLineId, String carBrandName,
			String carLineName, String carModelName, String guidePrice, String outsideColor, String insideColor, String storeName,
			String salesTerritories, String formalitiesDays, String transitCarCount, String estimatedArriveTime, String storeState,
			String storeType, int nowCarCount, String carSourceType, String carModelDesc, String d_Value, String salesTerritoriesList,
			String provincesAndcities, String carModelId, long createTime, String remark, String carCount, String carSellingprice,
			long updateTime, String createPeople, String updatePeople) {
		// Calls Object's constructor, the same call Java would insert if it were left out.
		super();
		this.dimension = dimension;
		this.config = config;
		// Parameter skuId lands in field skuid, the same field setSkuId writes.
		this.skuid = skuId;
		this.carBrandId = carBrandId;
		this.carLineId = carLineId;
		this.carBrandName = carBrandName;
		this.carLineName = carLineName;
		this.carModelName = carModelName;
		this.guidePrice = guidePrice;
		this.outsideColor = outsideColor;
		this.insideColor = insideColor;
		this.storeName = storeName;
		this.salesTerritories = salesTerritories;
		this.formalitiesDays = formalitiesDays;
		this.transitCarCount = transitCarCount;
		this.estimatedArriveTime = estimatedArriveTime;
		this.storeState = storeState;
		this.storeType = storeType;
		// nowCarCount is the only int parameter; a String count goes to carCount further down.
		this.nowCarCount = nowCarCount;
		this.carSourceType = carSourceType;
		this.carModelDesc = carModelDesc;
		this.d_Value = d_Value;
		this.salesTerritoriesList = salesTerritoriesList;
		this.provincesAndcities = provincesAndcities;
		this.carModelId = carModelId;
		// createTime and updateTime take longs, so passing a date String fails to compile.
		this.createTime = createTime;
		this.remark = remark;
		this.carCount = carCount;
		this.carSellingprice = carSellingprice;
		this.updateTime = updateTime;
		this.createPeople = createPeople;
		this.updatePeople = updatePeople;
	}
	/**
	 * Needed explicitly: once the full constructor is declared, Java no longer supplies a
	 * no-argument one, so calls to new QH_CarInfo_New() depend on this; it leaves Strings null and
	 * numbers 0.
	 */
	public QH_CarInfo_New() {
		super();
	}
}
