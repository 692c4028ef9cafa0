/*
 * Reports whether the active network is a mobile connection of a 2G subtype (EDGE, CDMA or GPRS).
 * Wi-Fi, no connection and other mobile subtypes all return false.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    public static boolean is2G(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network; the check below turns that into false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if(netInfo!=null&&netInfo.getType()==ConnectivityManager.TYPE_MOBILE)
        {
            switch (netInfo.getSubtype())
            {
                case TelephonyManager.NETWORK_TYPE_EDGE://2.75G的EDGE
                case TelephonyManager.NETWORK_TYPE_CDMA://电信的2G
                case TelephonyManager.NETWORK_TYPE_GPRS://移动和联通的2G GPRS
                    return true;
                default:
                    break;
            }
        }
        return false;
    }


}
