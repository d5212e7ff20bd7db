/*
 * Splits the screen width into grid cell widths and heights and an online logo size, all stored in
 * static fields; calculate reads ScreenSizeManager's width and border, so
 * ScreenSizeManager.caculate must run first.
 */
package com.galsavan.cloud.Frag.T9;

public class HomePageSizeManager {
	static final int gridHeightScale = 26;// 在browse图时候的高度尺度
	static final int gridRowCount = 4;// 行数量
	static final int gridWidthScale = 23;// 宽度尺度
	static final int gridHeightScaleApply = 28;// apply图高度尺度

	/**---宽度92等分后的单位尺寸*/
	public static int mOneScalePxUint = 0;
	/**---屏幕宽度的1/90*/
	public static int m90ScalePx = 0;
	/**---功能入口之间的间隔尺寸*/
	public static int mBorderSize = 0;
	/**---格子的宽度*/
	public static int[] mGridWidth = new int[4];// browse区域
	/**---格子的高度*/
	public static int gridHeightSave = 0;// browse区域高度
	public static int gridHeightApply = 0;// apply区域高度
	/**---白色字体用户登录note,登录在线时候的body font color*/
	public static int colorGrayText = 0, colorWhiteText = 0;// 颜色
	/**---在线广告的宽*/
	public static int mOnlineLogoWidth = 0;
	/**---在线广告的高*/
	public static int mOnlineLogoHeight = 0;
	/**---通知的常规高度*/
	public static int mNotifyZoneHeight = 0;
	/**---计算*/
	public static void calculate(){
		int width = ScreenSizeManager.mScreenWidthPx;// 整个屏幕显示区域
		int border = ScreenSizeManager.mBorder;// 边界线
		// Example, width 1080 and border 3: 1071 / 92 gives module 11, remainder 59 / 4 gives loop
		// 14, and 14 % 4 gives mod 2, so the base width is 23 * 11 + 14 = 267 and the heights are
		// 300 and 322.
		int module = (width - 3 * border) / 92;// 实际宽度除去3个间隙后分成的92份
		int loop = ((width - 3 * border) % 92) / gridRowCount;
		int mod = loop % gridRowCount;
		int baseSize = gridWidthScale * module + loop;// 格子基础宽度:缩放因子为23
		gridHeightSave = gridHeightScale * module + loop;// 数据缩放因子为26
		gridHeightApply = gridHeightScaleApply * module + loop;// 数据缩放因子为28
		
		int[] gridWidth = mGridWidth;
		// The mod value adds a pixel to the outer cells: with mod 2 the widths are 268, 267, 267,
		// 268.
		switch (mod) {
		case 1:
			gridWidth[0] = baseSize;
			gridWidth[1] = gridWidth[2] = baseSize;
			gridWidth[3] = 1 + baseSize;
			break;
		case 2:
			gridWidth[0] = gridWidth[3] = 1 + baseSize;
			gridWidth[1] = gridWidth[2] = baseSize;
			break;
		case 3:
			gridWidth[0] = 1 + baseSize;
			gridWidth[1] = gridWidth[2] = baseSize;
			gridWidth[3] = 1 + baseSize + 1;
			break;

		default:
			gridWidth[0] = baseSize;
			gridWidth[1] = gridWidth[2] = baseSize;
			gridWidth[3] = baseSize;
			break;
		}

		mOneScalePxUint = module;
		mBorderSize = border;
		
		m90ScalePx = (int) (width / 90.0);
		
        // With width 1080, m90ScalePx is 12, so the logo is 268 - 96 = 172 wide and (int)(172 * 24
        // / 93) = 44 high.
        mOnlineLogoWidth = mGridWidth[0] - 2 * 4 * m90ScalePx;
		mOnlineLogoHeight = (int) (mOnlineLogoWidth * 24.0 / 93);
	}
}
