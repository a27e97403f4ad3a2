/*
 * Finds the device's position and keeps it current for callers that read coordinates or an
 * address. getLocation registers this object for updates from each enabled provider and seeds the
 * shared location field with the newest last-known fix. From then on, onLocationChanged overwrites
 * that field. getLatitude, getLongitude and getLocationAddress only read the field, so they return
 * 0.0 or "" until getLocation or an update has filled it. Call getLocation first and closeGPS when
 * done, because every getLocation call registers this listener again.
 */
package com.evnetia.shortvideo.livevideo.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's position from the platform LocationManager: the newest last-known fix of the enabled
 * GPS and network providers, kept current by location updates until {@link #closeGPS()}.
 */
public class GPSService implements LocationListener {

    /**
     * Passed to requestLocationUpdates as the minimum time between updates (10 s) and the minimum
     * distance between them (10 m).
     */
    private static final long MIN_TIME_MS = 10_000;
    private static final float MIN_DISTANCE_M = 10f;

    private final Context context;
    private final LocationManager locationManager;
    private Location location;
    /**
     * Public flag set by getLocation and onLocationChanged; check it before trusting the 0.0
     * fallbacks of getLatitude and getLongitude.
     */
    public boolean isLocationAvailable = false;

    public GPSService(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Reads the last known position; isLocationAvailable tells whether there is one. */
    public Location getLocation() {
        // Only fine-location permission is checked. On failure the stored location field is left
        // as it was, so the getters may still return an earlier fix while the flag says false.
        if (locationManager == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            isLocationAvailable = false;
            return null;
        }
        // GPS is tried before network. A disabled provider is skipped entirely and gets no update
        // registration.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) continue;
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
            Location last = locationManager.getLastKnownLocation(provider);
            // A fix replaces the kept one only if it is strictly newer. With a stored fix at time
            // 1000, a GPS fix at 900 and a network fix at 1500, the network fix is kept.
            if (last != null && (location == null || last.getTime() > location.getTime())) location = last;
        }
        isLocationAvailable = location != null;
        return location;
    }

    public double getLatitude() {
        // 0.0 cannot be told apart from a real coordinate of zero without isLocationAvailable.
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0 : location.getLongitude();
    }

    /** The address lines of the position, joined with ","; "" when no geocoder answers. */
    public String getLocationAddress() {
        if (location == null || !Geocoder.isPresent()) return "";
        try {
            // At most one result is requested, so only the best match is used.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) return "";
            Address a = addresses.get(0);
            List<String> lines = new ArrayList<>();
            // The bound is inclusive. When getMaxAddressLineIndex returns -1 no line is added, and
            // joining the empty list gives "".
            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) lines.add(a.getAddressLine(i));
            return android.text.TextUtils.join(",", lines);
        } catch (Exception e) {
            return "";
        }
    }

    /** Stops the location updates. */
    public void closeGPS() {
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Unlike getLocation, an update replaces the stored fix without comparing times.
        this.location = location;
        isLocationAvailable = true;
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
