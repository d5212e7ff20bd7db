/*
 * Carries a pageNumber together with the AddHouseDetail entries it holds; the list is null until
 * assigned.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;
import java.util.List;

/** 房源列表信息 */
public class HouseList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int pageNumber;
	public List<AddHouseDetail> houseList;
}
