/*
 * Static registry of markers added to the native map, keyed by the id the native side returns.
 * LOCK serializes adds, lookups and removals on the shared map.
 */
package com.evmeno.yolbilnativemodule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarkerLayer {
    private static final Object LOCK = new Object();
    static HashMap<Integer, Marker> markerList = new HashMap<Integer, Marker>();

    public static void add(Marker m) {
        synchronized (LOCK) {
            // A returned id of -1 means the native add failed; the marker keeps -1 and is not
            // registered.
            m.nativeId = Yolbil.AddMarker(m.location.x, m.location.y, m.isCustomTexture, m.textureName, m.angle);
            if (m.nativeId != -1) {
                markerList.put(m.nativeId, m);
            }
        }

    }

    /**
     * @return Marker cast from HashMap<>
     */
    public static Marker get(int nativeId) {
        synchronized (LOCK) {
            if (markerList.containsKey(nativeId))
                return markerList.get(nativeId);
            else
                return null;
        }
    }


    public static boolean remove(Marker m) {
        return remove(m.nativeId);
    }

    public static boolean remove(int nativeId) {
        // A marker not in the map returns false without calling the native remove.
        synchronized (LOCK) {
            if (markerList.containsKey(nativeId)) {
                markerList.remove(nativeId);
                return Yolbil.RemoveMarker(nativeId);
            }
            return false;
        }
    }

    public static void removeAllMarker() {
        // Keys are copied under the lock, then removed one by one outside it, with each remove
        // taking the lock itself. Markers added meanwhile are kept.
        List<Integer> removeKeys = new ArrayList<Integer>();
        synchronized (LOCK) {
            for (Integer k : markerList.keySet()) {
                removeKeys.add(k);
            }
        }

        for (Integer key :
                removeKeys) {
            remove(key);
        }
    }
}
