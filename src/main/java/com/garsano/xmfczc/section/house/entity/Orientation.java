/*
 * Serializable orientation option: an oId with its oName display text.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

/** 房屋朝向 */
public class Orientation implements Serializable {
	private static final long serialVersionUID = 1L;
	public long oId;
	public String oName;
}
