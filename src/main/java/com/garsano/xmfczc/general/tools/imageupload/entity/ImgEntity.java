package com.garsano.xmfczc.general.tools.imageupload.entity;

import java.io.Serializable;

/**
 * An uploaded picture as the server stores it: its id and its relative path.
 */
public class ImgEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String address;
}
