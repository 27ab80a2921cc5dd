/*
 * Checks map start-up through MapTestBase.startMap: where the map view goes in the layout, how
 * often mapLoaded and mapResumed fire, which initialize overloads return a view, the licence
 * refusal and its codes, and camera control. Camera checks read Map.getMapState after each call;
 * an animated rotation is advanced by idling the main looper for a set time.
 */
package com.evmeno.yolbilnativemodule;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, licence, camera. */
public class StartTest extends MapTestBase {
    @Test
    public void mapStartsBehindTheLayoutsViewsAndLoadsOnce() {
        startMap();
        ViewGroup root = activity.findViewById(ROOT);
        // The map is inserted at index 0, in front of the TextView startMap added.
        assertEquals(0, root.indexOfChild(map));
        assertEquals(1, handler.count("mapLoaded"));
        assertEquals(6, Yolbil.Orders.size());

        // After a 200 by 300 layout, mapLoaded still counts one and mapResumed has fired once.
        map.layout(0, 0, 200, 300);
        assertEquals(1, handler.count("mapLoaded"));
        assertEquals(1, handler.count("mapResumed"));
        // The view centre (100, 150) maps back to the camera centre.
        Point middle = Point.ScreenToWorldCoordinate(new Point(100, 150));
        assertEquals(Map.getMapState().center.x, middle.x, 1e-5);
        assertEquals(Map.getMapState().center.y, middle.y, 1e-5);

        // Pause and resume fire mapResumed again but not mapLoaded.
        map.onPause();
        map.onResume();
        assertEquals(1, handler.count("mapLoaded"));
        assertEquals(2, handler.count("mapResumed"));
    }

    @Test
    public void otherOverloadsStartTheMapAndMissingMapFilesGiveNull() {
        Context context = RuntimeEnvironment.getApplication();
        assertNotNull(Yolbil.initialize(context, handler, 1));
        assertNotNull(Yolbil.initialize(context, handler, "yolbildata", 1));
        startMap();
        assertNotNull(Yolbil.initialize(activity, handler, 0, ROOT, 1));
        // Deleting y.png from the data folder makes every later initialize call return null.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "yolbildata/y.png").delete());
        assertNull(Yolbil.initialize(context, handler, 1));
        assertNull(Yolbil.initialize(activity, handler, 0, ROOT, 1));
    }

    @Test
    public void licenceIsRefusedWithItsCode() {
        startMap();
        // The refusal is the first recorded event, ahead of mapLoaded.
        assertEquals("licenseIsNotValid DEVICE_IS_NOT_LICENSED", handler.events.get(0));
        assertEquals(LicenseFailCode.LICENSE_FILE_NOT_FOUND, LicenseFailCode.get(99));
        assertEquals(LicenseFailCode.LICENSE_TIME_EXPIRE, LicenseFailCode.get(4));
    }

    @Test
    public void cameraMovesZoomsRotatesAndRedraws() {
        startMap();
        MapState start = Map.getMapState();
        assertEquals(32.8543, start.center.x, 1e-4);
        assertEquals(15, start.zoom, 0);
        // With no rotation, the top edge lies north of the bottom edge and the right edge lies
        // east of the left.
        assertTrue(start.topLeft.y > start.bottomLeft.y && start.topRight.x > start.topLeft.x);

        int rendered = handler.count("mapRendered");
        // Moving by (100, 0) shifts the centre west and redraws exactly once.
        Map.move(new Point(100, 0));
        assertTrue(Map.getMapState().center.x < start.center.x);
        assertEquals(rendered + 1, handler.count("mapRendered"));

        // Two levels up, from 15 to 17, shrinks the visible width to about a quarter, under the
        // third asserted.
        Map.zoom(2);
        MapState zoomed = Map.getMapState();
        assertEquals(17, zoomed.zoom, 0);
        assertTrue(zoomed.topRight.x - zoomed.topLeft.x < (start.topRight.x - start.topLeft.x) / 3);

        Map.rotate(90);
        assertEquals(90, Map.getMapState().rotation, 0);
        // Adds 45 over time: the rotation stays 90 until one second of looper time has passed,
        // then reaches 135.
        Map.animatedRotate(45);
        assertEquals(90, Map.getMapState().rotation, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(135, Map.getMapState().rotation, 1e-3);
        // With rotation disabled, rotate leaves the rotation unchanged.
        Map.rotationEnabled(false);
        Map.rotate(45);
        assertEquals(135, Map.getMapState().rotation, 1e-3);
    }
}
