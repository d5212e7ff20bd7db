/*
 * Callback interface with one no-argument method, declared in the timer widget package.
 */
package com.garsano.xmfczc.general.widget.timer;

public  interface TimerListner {
    public void onClockListner();
}
