/*
 * Two callbacks, each receiving the WheelView, for the start and the finish of scrolling.
 */
package com.garsano.xmfczc.general.widget.wheelview;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
