/*
 * Serializable list item that holds a skill name, its id and a selection flag.
 */
package com.garsano.xmfczc.section.account.entity;

import java.io.Serializable;

public class SpeciaskillList implements Serializable {

	private static final long serialVersionUID = 1L;

	public int isSelect;

	public String speciaName;
	
	public long speciaskillId;

}
