/*
 * Plain holder for a named group of ImageItem entries and an integer count that starts at zero.
 */
package com.garsano.xmfczc.general.widget.album.utils;

import com.garsano.xmfczc.general.widget.album.entity.ImageItem;

import java.util.List;

/**
 * 功能: 图片组
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
