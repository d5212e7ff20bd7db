package com.garsano.xmfczc.general.widget.album.entity;

/**
 * One picture of the device's albums.
 */
public class ImageItem {
	public String imagePath;
	public boolean isSelected = false;
}
