/*
 * Serializable holder pairing an int type with a list of MessageDetailsEntity items.
 */
package com.garsano.xmfczc.section.news.entity;

import java.io.Serializable;
import java.util.List;

public class MessageDetails implements Serializable{
	private static final long serialVersionUID = 1L;
	public int type;
	public List<MessageDetailsEntity> messageedList;
}
