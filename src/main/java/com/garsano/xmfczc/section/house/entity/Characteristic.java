/*
 * Serializable feature option: a specialId with its specialtyName and an isSelect flag.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

/** 特征 */
public class Characteristic implements Serializable{
	private static final long serialVersionUID = 1L;
	public long specialId;
	public String specialtyName;
	/**1选中  0未选中*/
	public int isSelect;
}
