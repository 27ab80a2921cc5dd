/*
 * Callback contract an app implements to hear from the map. It covers loading, tap and long-press
 * hits with the picked features and both screen and map positions, and plain taps. It also covers
 * rendering, resume, location updates, license failures, raw touches and finished navigation
 * calculations.
 */
package com.evmeno.yolbilnativemodule;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;

public interface IEventHandler {
    public void mapLoaded(Context context);

    public void featurePickedByTapping(ArrayList<Object> features, Point screenPos, Point mapPos);

    public void featurePickedByLongPressing(ArrayList<Object> features, Point screenPos, Point mapPos);

    public void mapTapped(Point screenPos, Point mapPos);

    public void mapLongPressed(Point screenPos, Point mapPos);

    public void mapRendered();

    public void mapResumed();

    public void locationChanged(Point wgs84Location);

    public void licenseIsNotValid(LicenseFailCode failCode);

    public void mapTouched(MotionEvent event);

    public void navigationCalculationEnded();
}
