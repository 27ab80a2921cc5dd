/*
 * Receives Android location fixes and, once the map is loaded, passes each one to ManifestQuery
 * and to the event handler. A fix from the "gps" provider sets a static flag, and from then on
 * fixes from other providers are ignored. The static speed field holds the latest speed in km/h.
 */
package com.evmeno.yolbilnativemodule;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 *
 * YolbilLocationListener:
 *
 * Get location info from Android OS.
 *
 */
public class YolbilLocationListener implements LocationListener {

    /**
     * Set by the first GPS fix and never cleared here, so for the rest of the process only GPS
     * fixes get through.
     */
    public static boolean lastPositionProvidedByGPS = false;
    public static float speed = 0;

    /**
     *
     * onLocationChanged
     *
     * @param location Location info from Android OS
     */
    @Override
    public void onLocationChanged(Location location) {
        if(!location.getProvider().equals("gps")) {
            if(lastPositionProvidedByGPS) {
                return;
            }
        }
        else {
            lastPositionProvidedByGPS = true;
        }

        // Fixes that arrive before the map loads are dropped, but a GPS fix has already set the
        // flag above.
        if(!Yolbil.isMapLoaded) { return; }
        float latitude = (float) location.getLatitude();
        float longitude = (float) location.getLongitude();
        // Point takes longitude (x) first, then latitude (y), both narrowed from double to float.
        Point pointLatLong = new Point(longitude, latitude);
        ManifestQuery.Query(pointLatLong, location.getSpeed());
        // getSpeed is in m/s, and multiplying by 3.6 gives km/h, so 10 m/s is stored as 36.
        speed = location.getSpeed() * 3.6f;
        if (!Yolbil.isBackground) {
            Yolbil.eventHandler.locationChanged(pointLatLong);
        }
    }
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    public void onProviderEnabled(String provider) {

    }

    public void onProviderDisabled(String provider) {

    }
}
