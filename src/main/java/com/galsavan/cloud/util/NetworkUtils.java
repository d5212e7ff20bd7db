package com.galsavan.cloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network Connection Utilities
 */
public final class NetworkUtils {

    /**
     * Cached from the first context passed in. Contexts given on later calls are not used to look
     * it up again.
     */
    private static ConnectivityManager conMgr;
    private static NetworkInfo networkInfo;
    /**
     * Return if the network connection is established. This is true if current
     * network is connected <b>and</b> active/connected.
     * 
     * @param context
     * @return boolean
     */
    public static boolean isConnected(Context context) {
        // getActiveNetworkInfo returns null when there is no active network, which is reported
        // here as not connected.
        final NetworkInfo activeNetwork = getNetworkInfo( context );

        if (activeNetwork == null)
            return Boolean.FALSE;

        return activeNetwork.isConnected();
    }

    /**
     * Return if the network connection is available. This is true if
     * network connectivity is possible.
     * 
     * @param context
     * @return boolean
     */
    public static boolean isAvailable(Context context) {
        final NetworkInfo activeNetwork = getNetworkInfo( context );

        if (activeNetwork == null)
            return Boolean.FALSE;

        return activeNetwork.isAvailable();
    }

    /**
     * Return if the current network connection type is wi-fi or not.
     *
     * @param context
     * @return boolean
     */
    public static boolean isWifiNetwork(Context context) {
        // Each check queries the active network again, and it may change between calls. That is
        // why the result is null-checked once more below.
        if(isAvailable(context) && isConnected(context)) {
            final NetworkInfo activeNetwork = getNetworkInfo(context);
            // Only the type of the active network counts. Wi-Fi that is up but not active returns
            // false.
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    public static NetworkInfo getNetworkInfo(Context context){
        if(conMgr == null ){
            conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return conMgr.getActiveNetworkInfo();
    }
    private NetworkUtils() {
    }
}
