/*
 * Serializable value holder pairing a name string with a numeric id.
 */
package com.garsano.xmfczc.section.home.entity;

import java.io.Serializable;

public class SearchDistrict implements Serializable {

	private static final long serialVersionUID = 1L;
	public String busnessName;
	public long businessId;

}
