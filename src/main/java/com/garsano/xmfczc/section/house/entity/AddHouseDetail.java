/*
 * Serializable record of one listing, and the element type of HouseList.houseList. Most lookups
 * are stored twice, as an id and its display name, for example areaId with areaName or payTypeId
 * with payTypeName. Alongside these it holds prices, room and floor counts, landlord contact
 * details and int flags. The trailing groups add fields for factory, farm, warehouse and office
 * listings, while specials, images and assortList carry nested Specials, Images and AssortList
 * records.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;
import java.util.List;

/** 二手房信息 */
public class AddHouseDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	public long houseResourceId;
	public String houseResourceDesc;
	public long propertyId;
	public String propertyName;
	public int classify;
	public long officeBuildingTypeId;
	public String offBuildTypeName;
	public long officeBuildingLevelId;
	public String offBuildLevelName;
	public long shopTypeId;
	public String shopTypeName;
	public long areaId;
	public String areaName;
	public long areaListId;
	public String areaListName;
	public long businessListId;
	public String businessName;
	public int rentType;
	public String buildTime;
	public double estatePrice;
	public double downPayment;
	public double transferPrice;
	public double salePrice;
	public double rental;
	public long orientationId;
	public String orientationName;
	public int roomNum;
	public int hallNum;
	public int toiletNum;
	public int balconyNum;
	public int floorNum;
	public int floorSum;
	public int isOriginal;
	public long decorateDegreeId;
	public String degreeName;
	public long buildingStructureId;
	public String structureName;
	public long payTypeId;
	public String payTypeName;
	public String title;
	/** 面积 */
	public double acreage;
	public String location;
	public String landlord;
	public String landlordPhone;
	public String idCardNo;
	public String uniqueNo;
	/** 是否委托房源 */
	public int isAuth;
	/** 是否置顶 */
	public int isTop;
	/** 是否上架 */
	public int isList;
	public String remark;
	public int canRecommend;
	public double berryGG;
	/**
	 * These lists have no initializer, so they stay null until set, and code reading them must
	 * allow for that.
	 */
	public List<Specials> specials;
	public List<Images> images;
	public String wxUrl;
	public String url;
	public int setData;
	public boolean showData;
	
	/****厂房****/
	public double workAcreage;//车间面积(平方米)
	public double spaceAcreage;//空间面积(平方米)
	/**
	 * Facility ids are kept here as one String, beside the structured assortList further down.
	 */
	public String assortFacilityIds;//配套设施
	/****** 农场  *****/
	public double plantAcreage;//农场面积(亩)
	public double dormAcreage;//宿舍面积(亩)
	/****** 仓库  *****/
	public double electricPower; //用电容量(千瓦/时)
	public List<AssortList> assortList;
	/****** 写字楼 *****/
	public String propertyNo;//产证号
	/**
	 * Feature ids are likewise kept as a String, separate from the specials list of Specials
	 * records.
	 */
	public String specialIds;//类别,房源特色
}
