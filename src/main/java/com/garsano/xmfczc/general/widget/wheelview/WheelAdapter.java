/*
 * Supplies a wheel's item count, its string items by index, and a maximum length.
 */
package com.garsano.xmfczc.general.widget.wheelview;

public interface WheelAdapter {


    int getItemsCount();


    String getItem(int index);


    int getMaximumLength();
}
