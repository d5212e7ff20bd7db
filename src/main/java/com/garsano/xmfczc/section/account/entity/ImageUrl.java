/*
 * Serializable pair of an image URL and an integer state for that image.
 */
package com.garsano.xmfczc.section.account.entity;

import java.io.Serializable;

public class ImageUrl implements Serializable {

	private static final long serialVersionUID = 1L;

	public String imageUrl;

	public int state;

}
