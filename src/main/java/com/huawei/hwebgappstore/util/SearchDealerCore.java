/*
 * Requests a single location fix and hands it to a registered ReturnLocationListener together with
 * a caller-chosen tag. It also checks whether GPS is enabled and splits a "/"-separated phone
 * string into a list. Call setLocationInfo before getLocation, because onLocationChanged forwards
 * only when a listener is set. setIsShow(true) adds a toast when GPS is off. getLocation registers
 * mLocationListener with both the GPS and network providers, and the first update from either one
 * unregisters it from both. resultTag is shared state, so calling getLocation again before a fix
 * arrives replaces the tag that will be reported.
 */
package com.huawei.hwebgappstore.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.model.usertrack.UserTrackManager;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchDealerCore {
	private Dialog phoneDialog;
	private Activity searchDealerActivity;
	private Handler searchDealerHandler;
    private String curFirstChat = "";
    private Context context;
    private LocationManager locationManager;
    private ReturnLocationListener locationListener;
    private int resultTag;
    private UnitActionUtil unitActionUtil;
    private UserTrackManager userTrackManager;
    private BaseFragment nextFragment;
    private String tmpDocName;
    private DbHelper dbHelper;
    private final int SEARCHDEALERCORE_LOGIN_CHAT_LOGIN = 1;
    /**
     * When true, getLocation shows the "open GPS" toast if the GPS provider is disabled; it does
     * not stop the request.
     */
    private boolean isShow = false;

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public SearchDealerCore(Context context) {
        this.context = context;

    }

    public Activity getSearchDealerActivity() {
        return searchDealerActivity;
    }

    public void setSearchDealerActivity(Activity searchDealerActivity) {
        this.searchDealerActivity = searchDealerActivity;
    }

    public Handler getSearchDealerHandler() {
        return searchDealerHandler;
    }

    public void setSearchDealerHandler(Handler searchDealerHandler) {
        this.searchDealerHandler = searchDealerHandler;
    }

    /**
     * Returns true only when a LOCATION_SERVICE manager exists and reports the GPS provider as
     * enabled. Any exception from the query is logged and treated as disabled.
     */
    public static boolean isGpsOpen(Context context) {
        boolean result = false;
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            boolean gpsBoolean = false;
            try {
                gpsBoolean = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e){
                Log.e(e.toString());
            }
            if (gpsBoolean) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Receives the tag passed to getLocation and the first Location that either provider delivers.
     */
    public interface ReturnLocationListener {
        public void getUserLocationResult(int resultTag, Location location);
    }

    public void setLocationInfo(ReturnLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Both providers are registered with a 3000 ms minimum interval and a 0 m minimum distance, so
     * the fix comes from whichever provider answers first. The toast only informs the user; the
     * network request is still made when GPS is off.
     */
    public void getLocation(int tag) {
        boolean isOpen = SearchDealerCore.isGpsOpen(context);
        if (!isOpen && isShow) {
            ToastUtils.show(context, R.string.open_gps, true);
        }
        // Stored before registering so the callback reports this call's tag; a later call
        // overwrites it.
        resultTag = tag;
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 每3秒获取一次定位信息，这时会回调mLocationListener类的里的onLocationChanged()方法
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0,
                mLocationListener);

        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                3000, 0, mLocationListener);
    }

    /**
     * One listener instance is shared by both providers, so the single removeUpdates call in
     * onLocationChanged stops both of them.
     */
    public final LocationListener mLocationListener = new LocationListener() {

        // Unregisters before forwarding, so each getLocation yields at most one callback. If no
        // listener has been set, the fix is dropped.
        @Override
        public void onLocationChanged(Location location) {
            /* 卸载Listener */
            locationManager.removeUpdates(mLocationListener);
            if (null != locationListener) {
                locationListener.getUserLocationResult(resultTag, location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * 把电话号码字符串按"/"拆分为列表
     */
    public ArrayList<String> addTelePhoneToList(String linkPhone) {
        // Example: "123/456" gives ["123", "456"]. String.split drops trailing empty pieces, so
        // "123/" gives ["123"], and an empty string gives [""]. A null argument throws
        // NullPointerException at split. The capacity of 15 is only a starting size.
        ArrayList<String> teleList = new ArrayList<String>(15);
        String[] temp = linkPhone
                .split("/");
        teleList.addAll(Arrays.asList(temp));
        return teleList;
    }
}
