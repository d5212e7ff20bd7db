/*
 * Serializable feature entry, an id with its name, listed in AddHouseDetail.specials.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

public class Specials implements Serializable{
	private static final long serialVersionUID = 1L;
	public long specialId;
	public String specialName;
}
