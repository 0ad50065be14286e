/*
 * Listens to every enabled location provider and waits for a fix. getLocationState must run first,
 * because it sets the locationManager that locate uses. locate then polls until onLocationChanged
 * delivers a fix, stopLocate ends the wait, and getLocation turns the latest fix into the result
 * array. Updates are delivered on the main looper, so locate must run on another thread or its
 * wait would block them.
 */
package com.mt.mttt.share.data;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.mt.mttt.util.Logger;

/**
 * Finds the phone's location for a Sina post. Results are {status, latitude, longitude}, status 1
 * for a fix and 0 for none.
 */
public class ShareTask implements LocationListener {
    private volatile LocationManager locationManager;
    /**
     * Written by the main-thread callback and read by the polling loop, hence volatile. It is kept
     * across calls, so a second locate starts with the previous fix.
     */
    private volatile Location location;
    private volatile boolean stopped = false;
    private long timeoutMillis = 30 * 1000;

    /**
     * 1 when a network or GPS provider is on, 0 otherwise.
     */
    public int getLocationState(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return 0;
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) return 1;
        return 0;
    }

    /**
     * Blocks until a fix arrives, locating is stopped or the timeout passes; runs off the UI thread.
     */
    public double[] locate() {
        try {
            stopped = false;
            // Only enabled providers are asked. Each also offers its last known fix, and the
            // newest of these is kept so the loop may end at once.
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            long end = System.currentTimeMillis() + timeoutMillis;
            // Checked every 200 ms. stopLocate from another thread, or the 30 s timeout, ends the
            // wait even without a fix.
            while (location == null && !stopped && System.currentTimeMillis() < end) {
                Thread.sleep(200);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return getLocation();
    }

    public double[] getLocation() {
        Location fix = location;
        // With no fix the result is status 0 and zero coordinates.
        if (fix == null) return new double[] { 0, 0, 0 };
        return new double[] { 1, fix.getLatitude(), fix.getLongitude() };
    }

    public void stopLocate() {
        stopped = true;
        if (locationManager != null) {
            // locate never removes the listener itself, so without this call it stays registered
            // after locate returns.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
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
