/*
 * A set of callbacks for map loading, taps, long presses, rendering, touch, location, licence
 * failures and navigation state.
 */
package com.evmeno.yolbilnativemodule;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;

public interface IEventHandler {

    void mapLoaded(Context context);

    void featurePickedByTapping(ArrayList<Object> richFeature, Point globalCoord, Point screenCoord);

    void featurePickedByLongPressing(ArrayList<Object> richFeature, Point globalCoord, Point screenCoord);

    void mapTapped(Point globalCoord, Point screenCoord);

    void mapLongPressed(Point globalCoord, Point screenCoord);

    void mapRendered();

    void mapResumed();

    void locationChanged(Point loc);

    void licenseIsNotValid(LicenseFailCode licensefailcode);

    void mapTouched(MotionEvent motionEvent);

    void navigationCalculationEnded();
    void navigationWillRecalculate();
    void navigationStopped();

    /**
     * ManifestQuery calls this before queuing any voice clips, so setting handled on the command
     * here suppresses the built-in audio.
     */
    void navigationDirectionCommandReady(DirectionCommand directionCommand);
}
