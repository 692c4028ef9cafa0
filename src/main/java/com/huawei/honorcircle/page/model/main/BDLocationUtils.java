/*
 * Tracks the phone's position through Android's LocationManager and hands it out as a Baidu
 * BDLocation that holds only latitude and longitude. startLocation fills the stored fix from a
 * cached location, then subscribes one shared listener to every enabled provider. Each update from
 * any provider overwrites the fix, so the newest report wins. stopLocation unsubscribes that
 * listener.
 */
package com.huawei.honorcircle.page.model.main;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.BDLocation;

/**
 * The device position for photos and uploads taken on site. startLocation listens to the location
 * providers that the app may use; getCurrentLocation gives the latest fix, or null while there is
 * none.
 */
public class BDLocationUtils {
    private final LocationManager locationManager;
    /**
     * Null until some provider reports. It is written by listener callbacks on the main looper and
     * read by getCurrentLocation.
     */
    private BDLocation currentLocation;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            currentLocation = toBDLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public BDLocationUtils(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void startLocation() {
        if (locationManager == null) {
            return;
        }
        // Only enabled providers are listed. A SecurityException skips just that provider, and the
        // rest still subscribe.
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location last = locationManager.getLastKnownLocation(provider);
                // A cached fix is taken only while nothing is stored, so the first provider that
                // has one wins.
                if (last != null && currentLocation == null) {
                    currentLocation = toBDLocation(last);
                }
                // A zero minimum time and a zero minimum distance ask for every update.
                locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            } catch (SecurityException e) {
                // The location permission was not granted: no fix.
            }
        }
    }

    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    public BDLocation getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Copies only latitude and longitude; accuracy, time and provider are dropped.
     */
    private static BDLocation toBDLocation(Location location) {
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        return bdLocation;
    }
}
