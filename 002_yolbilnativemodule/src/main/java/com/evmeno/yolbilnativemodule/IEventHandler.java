/*
 * Callback interface that a client implements to receive map events: map load, taps and long
 * presses with both WGS84 and map coordinates, feature picks, rendering, resume, location changes,
 * an invalid license, raw touch events and the end of a navigation calculation.
 */
package com.evmeno.yolbilnativemodule;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;

public interface IEventHandler 
{
    void mapLoaded(Context context);
    
    void featurePickedByTapping(ArrayList<Object> pickedFeatures, Point mouseWgs84, Point mouseMap);
    void featurePickedByLongPressing(ArrayList<Object> pickedFeatures, Point mouseWgs84, Point mouseMap);
    
    void mapTapped(Point mouseWgs84, Point mouseMap);
    void mapLongPressed(Point mouseWgs84, Point mouseMap);
    void mapRendered();
    void mapResumed();
    
    void locationChanged(Point loc);
    
    void licenseIsNotValid();
    
    void mapTouched(MotionEvent event);
    
    void navigationCalculationEnded();
}
