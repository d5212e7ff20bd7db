/*
 * Serializable shop type choice: a shopTypeId with its shopTypeName display text.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

/** 商铺类型 */
public class BusinessType implements Serializable{
	private static final long serialVersionUID = 1L;
	public long shopTypeId;
	public String shopTypeName;
}
