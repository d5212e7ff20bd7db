/*
 * Holds one fixed size pair, 450 wide by 270 high, for large image crops.
 */
package com.garsano.xmfczc.general.marco;

public class ImageSizeConfig {
	public static final int ImageBigW = 450;// 图片大图截取的宽度
	public static final int ImageBigH = 270;// 图片大图截取的高度
}
