/*
 * Serializable office type option: a typeId with its typeName display text.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

/**
 * 写字楼类型
 */
public class OfficeType implements Serializable{
	private static final long serialVersionUID = 1L;
	public long typeId;
	public String typeName;
}
