/*
 * Callback contract receiving a WheelView plus an old and a new integer value.
 */
package com.garsano.xmfczc.general.widget.wheelview;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
