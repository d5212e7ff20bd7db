/*
 * Serializable decoration-state option: a decorateId with its decorateName display text.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

/** 装修现状 */
public class Renovation implements Serializable{
	private static final long serialVersionUID = 1L;
	public long decorateId;
	public String decorateName;
}
