package com.huawei.honorcircle.service;

import android.content.Context;
import android.location.LocationManager;

/**
 * The device's location source that SCTApplication keeps for the app: the system LocationManager
 * of the application context.
 */
public class LocationService {

    private final LocationManager locationManager;

    public LocationService(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
