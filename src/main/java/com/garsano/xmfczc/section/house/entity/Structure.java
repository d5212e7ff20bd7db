/*
 * Serializable building-structure option: a buildingStruId with its structureName text.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

/** 建筑结构 */
public class Structure implements Serializable{
	private static final long serialVersionUID = 1L;
	public long buildingStruId;
	public String structureName;
}
