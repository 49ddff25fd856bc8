/*
 * Registers QLocationTool, one shared LocationListener, with every provider the LocationManager
 * knows, at most once a minute. The latest fix is kept in lastLocation and logged. init must run
 * before pause or resume do anything. destroy removes the listener and drops the manager and
 * activity, after which only another init starts updates again.
 */
package com.privolin.game.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Follows the device's location while the game runs. init starts updates once the location
 * permissions are granted; Q2 pauses and resumes them with its own lifecycle.
 */
public class QLocationTool implements LocationListener {
    private static final String TAG = "QLocationTool";
    /**
     * Minimum interval between updates, 60 000 ms. The distance argument passed with it is 0, so
     * no movement threshold applies.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static QLocationTool instance = null;

    private Activity activity = null;
    private LocationManager locationManager = null;
    private Location lastLocation = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards. Tests reset
     * it by setting the field back to null.
     */
    public static QLocationTool getInstance() {
        if (instance == null) {
            instance = new QLocationTool();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        requestUpdates();
    }

    @SuppressLint("MissingPermission")
    private void requestUpdates() {
        // Each provider is tried on its own, so a missing permission or an unusable provider is
        // logged and skipped while the others still register.
        for (String provider : locationManager.getAllProviders()) {
            try {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this);
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e(TAG, "no updates from " + provider, e);
            }
        }
    }

    public void pause() {
        if (locationManager != null) {
            // Removes this listener from all providers at once.
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Does nothing until init has run.
     */
    public void resume() {
        if (locationManager != null) {
            requestUpdates();
        }
    }

    public void destroy() {
        pause();
        // With the manager null, later pause and resume calls do nothing until init runs again.
        locationManager = null;
        activity = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        Log.i(TAG, "location " + location.getLatitude() + "," + location.getLongitude());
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
}
