package com.evmeno.yolbilnativemodule;

import android.graphics.Color;

public class PolylineLayer {

    /**
     * Slots are indexed by the native id, so ids from 0 to 255 are the only ones that can be
     * stored here.
     */
    static Polyline[] polylineList = new Polyline[256];
    private static final Object LOCK = new Object();

    /**
     * Add a polyline to map's polyline layer
     * @param p Polyline object to add
     */
    public static void add ( Polyline p) {
        synchronized(LOCK) {
            float[] xArray = new float[p.geometry.size()];
            float[] yArray = new float[p.geometry.size()];
            for(int i = 0; i < p.geometry.size(); i++) {
                xArray[i] = (float) p.geometry.get(i).x;
                yArray[i] = (float) p.geometry.get(i).y;
            }
            float r = Color.red(p.lineColor);
            float g = Color.green(p.lineColor);
            float b = Color.blue(p.lineColor);
            float a = Color.alpha(p.lineColor);
            // The native call returns -1 when it does not add the line, and then the slot table is
            // left untouched.
            p.nativeId = Yolbil.AddPolyline(xArray, yArray, r, g, b, a);
            if(p.nativeId != -1) {
                polylineList[p.nativeId] = p;
            }
        }
    }

    /**
     * Remove a polyline from map's polyline layer
     * @param p Polyline object to remove
     * @return Removal status
     */
    public static boolean remove ( Polyline p) {
        synchronized(LOCK) {
            // Ids outside 0..255, including -1 from a failed add, never had a slot, so nothing is
            // removed.
            if(p.nativeId >= 256 || p.nativeId < 0) {
                return false;
            }
            else {
                polylineList[p.nativeId] = null;
                Yolbil.RemovePolyline(p.nativeId);
                return true;
            }
        }
    }

    /**
     * Remove all polyline from map's polyline layer
     */
    public static void removeAllPolyline () {
        synchronized(LOCK) {
            // Only occupied slots are sent to the native side, so ids never recorded here are not
            // removed.
            for(int i = 0; i < PolylineLayer.polylineList.length; i++) {
                if(PolylineLayer.polylineList[i] != null) {
                    Yolbil.RemovePolyline(i);
                    polylineList[i] = null;
                }
            }
        }
    }
}
