/*
 * Serializable business area option with an id, a name, a letter used for ordering and a sign
 * flag.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

/** 商圈选择 */
public class District implements Serializable {

	private static final long serialVersionUID = 1L;
	public long businessListId;
	public String businessName;
	/** 用于排序 */
	public String letter;
	/** 是否选择：0未选择；1已选择 */
	public int sign;
}
