/*
 * Holds screen measurements as plain integers in one lazily created instance, so every part of the
 * app reads the same values. Nothing is measured or computed here. Each field holds only what its
 * setter last received and reads 0 until set, so values must be set before they are read.
 */
package com.galsavan.cloud.Manager;

//将需要用到的全局屏幕大小信息放到这个类中，需要计算的也全部放到这个类中计算，确保每个地方取到的数值都一样
public class ScreenSizeManager {
    // There are some conversion units, so here is the original screen data
    private int pxUtil; //  Size
    private int pxWidth; // Screen Wide
    private int pxHeight; // Screen Height
    private int dipUtil; // 密度
    /**
     * Dimensions for a home page sub-fragment, filled in by whichever caller measures it.
     */
    private int heigtHomePageSubFrag;
    private int widthHomePageSubFrag;

    public int getWidthHomePageSubFrag() {
        return widthHomePageSubFrag;
    }

    public void setWidthHomePageSubFrag(int widthHomePageSubFrag) {
        this.widthHomePageSubFrag = widthHomePageSubFrag;
    }

    public int getHeigtHomePageSubFrag() {
        return heigtHomePageSubFrag;
    }

    public void setHeigtHomePageSubFrag(int heigtHomePageSubFrag) {
        this.heigtHomePageSubFrag = heigtHomePageSubFrag;
    }

    public int getPxUtil() {
        return pxUtil;
    }

    public void setPxUtil(int pxUtil) {
        this.pxUtil = pxUtil;
    }


    public int getPxWidth() {
        return pxWidth;
    }

    public void setPxWidth(int pxWidth) {
        this.pxWidth = pxWidth;
    }

    public int getPxHeight() {
        return pxHeight;
    }

    public void setPxHeight(int pxHeight) {
        this.pxHeight = pxHeight;
    }

    public int getDipUtil() {
        return dipUtil;
    }

    public void setDipUtil(int dipUtil) {
        this.dipUtil = dipUtil;
    }

    private static ScreenSizeManager screenSizeManager;

    /**
     * Double-checked lazy creation that locks on the class object.
     */
    public static ScreenSizeManager getInstance() {
        if (screenSizeManager == null) {
            synchronized (ScreenSizeManager.class) {
                if (screenSizeManager == null) {
                    screenSizeManager = new ScreenSizeManager();
                }
            }
        }
        return screenSizeManager;
    }

    private ScreenSizeManager() {

    }

}
