/*
 * Starts a location lookup and hands the first result to a caller-supplied listener. startLocation
 * checks connectivity and arguments, returning a status code, then replaces any previous
 * LocationClient with a new one configured for high accuracy, gcj02 coordinates, address lookup
 * and a repeating scan span of SPAN. The inner MyLocationListener receives each fix, stops the
 * client and forwards the fix, or null, to the listener stored in mListener.
 */
package com.galsavan.cloud.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

/**
 * 百度定位工具类，返回的坐标类型为gcj02
 *
 *
 */
public class BaiDuLocationUtils {

    public static final int LOCATE_START = 0;
    /**
     * 网络未连接
     */
    public static final int LOCATE_NOTNETWORK = 1;
    /**
     * 开启定位，获取地理位置信息两个参数（Context，BaiDuLocationListener），至少有一个为null
     */
    public static final int LOCATE_PARAMETER_ERROR = 2;

    private final LocationMode TEMPMODE = LocationMode.Hight_Accuracy;

    private final String TEMPCOOR = "gcj02";

    private final int SPAN = 2000;

    private LocationClient locationClient = null;
    private BaiDuLocationListener mListener;

    /**
     * 开启定位
     *
     * @param context
     * @param mListener
     */
    public int startLocation(Context context, BaiDuLocationListener mListener) {
        // Connectivity is checked first, so with no network the result is LOCATE_NOTNETWORK even
        // when an argument is also null.
        if (!NetworkUtils.isConnected(context)) {
            return LOCATE_NOTNETWORK;
        }

        if (context == null || mListener == null) {
            return LOCATE_PARAMETER_ERROR;
        }

        // Each call stops any previous client, then builds a new client and overwrites the reference.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(context);
        MyLocationListener myListener = new MyLocationListener();
        locationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(TEMPMODE);
        option.setCoorType(TEMPCOOR);
        option.setScanSpan(SPAN);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
        // The listener is stored after start(); MyLocationListener reads mListener, so each new
        // startLocation call redirects results to its latest listener.
        this.mListener = mListener;
        return LOCATE_START;
    }

    public interface BaiDuLocationListener {
        /**
         * if error or other issue , bdLocation = null; otherwise return location information;
         *
         * @param bdLocation
         */
        void onReceiveLocation(BDLocation bdLocation);
    }

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Stopping on the first callback makes each startLocation deliver a single result,
            // even though the option asks for periodic scans.
            locationClient.stop();
            if (null == bdLocation) {
                locationClient.stop();
                mListener.onReceiveLocation(null);
            } else {
                locationClient.stop();
                mListener.onReceiveLocation(bdLocation);
            }
        }

    }

}
