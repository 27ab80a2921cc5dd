package com.evmeno.yolbilnativemodule;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public class YolbilLocationListener implements LocationListener {

    //onLocationChanged method will check for this variable while switching between gps and network location, not provide network location if GPS is present.
    public static boolean lastPositionProvidedByGPS = false;
    /**
     * This value holds the last speed of the user in km/h.
     **/
    public static float speed = 0.0f;

    @Override
    public void onLocationChanged(Location loc) {
        // A non-GPS fix is dropped once any GPS fix has arrived. The flag is static and is never
        // reset here, so network fixes stay ignored for the whole process.
        if (!loc.getProvider().equals("gps")) {
            // Ignore network locations when GPS is present
            if (lastPositionProvidedByGPS) {
                return;
            }
        } else {
            lastPositionProvidedByGPS = true;
        }
        // The GPS flag is set before this check, so a GPS fix that arrives before the map loads
        // still suppresses later network fixes.
        if(!Yolbil.isMapLoaded) {
            return;
        }

        float longitude = (float) loc.getLongitude();
        float latitude = (float) loc.getLatitude();
        // Location.getTime() is in milliseconds, so dividing by 1000 passes whole seconds.
        Yolbil.CheckForLicenseGPS(loc.getTime() / 1000);
        Point userPos = new Point(longitude, latitude);
        // The raw speed from getSpeed() is in m/s.
        ManifestQuery.Query(userPos, loc.getSpeed());
        // Multiplying m/s by 3.6 gives km/h, for example 10 m/s becomes 36 km/h.
        speed = loc.getSpeed() * 3.6f;
        if (!Yolbil.isBackground) {
            Yolbil.eventHandler.locationChanged(userPos);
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
}
