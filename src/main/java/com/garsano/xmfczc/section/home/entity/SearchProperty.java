/*
 * Serializable value holder pairing a name string with a numeric id.
 */
package com.garsano.xmfczc.section.home.entity;

import java.io.Serializable;

public class SearchProperty implements Serializable {

	private static final long serialVersionUID = 1L;
	public String areaListName;
	public long arealistId;

}
