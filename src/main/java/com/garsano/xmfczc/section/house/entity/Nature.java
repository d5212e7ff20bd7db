/*
 * Serializable property-nature option: a propertyId with its propertyName display text.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

/** 物业性质 */
public class Nature implements Serializable{

	private static final long serialVersionUID = 1L;
	public long propertyId;
	public String propertyName;
}
