/*
 * Serializable office level option: a levelId with its levelName display text.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

/** 写字楼级别 */
public class OfficeLevel implements Serializable{
	private static final long serialVersionUID = 1L;
	public long levelId;
	public String levelName;
}
