/*
 * Serializable option pairing a long id with its display name.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

/** 交房时间 */
public class PayType implements Serializable{

	private static final long serialVersionUID = 1L;
	public long id;
	public String name;
}
