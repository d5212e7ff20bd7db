/*
 * Serializable list item that holds an area name, its id and a selection flag.
 */
package com.garsano.xmfczc.section.account.entity;

import java.io.Serializable;

public class HousesList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 0 whenever the deserialized or constructed data does not set it.
	 */
	public int isSelect = 0;

	public String areaListName;
	
	public long arealistId;

}
