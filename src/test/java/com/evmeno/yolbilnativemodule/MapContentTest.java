/*
 * Drives the map view with synthetic MotionEvents and main-looper time, then checks gestures,
 * picking on each layer type, base-layer switches, raster tile requests recorded by Engine, and
 * the marker, polygon, polyline, navigation and font set-up. twoFingers sends one finger down,
 * then a second pointer, then a run of two-pointer moves, and is shared by the pinch and tilt
 * tests. Picking tests first bind layers with setPickableLayerWithEvent and then read
 * handler.picked in tap order.
 */
package com.evmeno.yolbilnativemodule;

import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;

import java.time.Duration;

import yolbilengine.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gestures, picking, base layers, tiles, markers, shapes, fonts. */
public class MapContentTest extends MapTestBase {
    /** Two fingers side by side, both moving by (dx, dy) on each of the steps. */
    private void twoFingers(float dx1, float dx2, float dy, int steps) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The first pointer keeps the default id 0 and the second gets id 1, so the two pointers
        // stay distinct.
        properties[1].id = 1;
        // The bound is inclusive: steps + 1 events, one pointer-down and then one move per step.
        for (int step = 0; step <= steps; step++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            // The fingers start 100 px apart around (cx, cy) and move by their own dx each step;
            // both share the same y shift.
            a.x = cx - 50 + dx1 * step;
            b.x = cx + 50 + dx2 * step;
            a.y = b.y = cy + dy * step;
            // The first finger goes down as a single-pointer event before the second pointer
            // joins, the order a real touch arrives in.
            if (step == 0)
                send(MotionEvent.ACTION_DOWN, a.x, a.y);
            // The second pointer's index, 1, is packed into the action's pointer-index bits of
            // ACTION_POINTER_DOWN.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, properties, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void gesturesDragPinchTiltTapAndLongPress() {
        start();
        double startX = Map.getMapState().center.x;
        // Dragging 60 px to the right lowers the centre's x, so the map follows the finger.
        send(MotionEvent.ACTION_DOWN, cx, cy);
        send(MotionEvent.ACTION_MOVE, cx + 60, cy);
        send(MotionEvent.ACTION_UP, cx + 60, cy);
        assertTrue(Map.getMapState().center.x < startX);
        // All three events are reported to mapTouched, but the 60 px move rules out a tap.
        assertEquals(3, handler.count("mapTouched"));
        assertEquals(0, handler.count("mapTapped"));

        // Each finger moves 10 px outwards on each of 4 steps, widening the gap from 100 to 180
        // px, which the test expects to raise the zoom above 15.5.
        twoFingers(-10, 10, 0, 4);
        assertTrue(Map.getMapState().zoom > 15.5);
        send(MotionEvent.ACTION_UP, cx, cy);

        tap(cx, cy);
        assertEquals(1, handler.count("mapTapped"));
        assertEquals(Map.getMapState().center.x, handler.tapped.x, 1e-5);

        send(MotionEvent.ACTION_DOWN, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YolbilGestureListener.LONG_PRESS_TIME));
        send(MotionEvent.ACTION_UP, 10, 10);
        assertEquals(1, handler.count("mapLongPressed"));
        assertEquals(1, handler.count("mapTapped"));

        // After disableGestures, touches neither move the map nor reach mapTouched.
        Map.disableGestures();
        MapState before = Map.getMapState();
        int touched = handler.count("mapTouched");
        send(MotionEvent.ACTION_DOWN, cx, cy);
        send(MotionEvent.ACTION_MOVE, cx + 60, cy + 60);
        assertEquals(before.center.x, Map.getMapState().center.x, 0);
        assertEquals(touched, handler.count("mapTouched"));
    }

    @Test
    public void tapNeedsLessThanEightPixelsAndMovingCancelsTheLongPress() {
        start();
        send(MotionEvent.ACTION_DOWN, cx, cy);
        // Lifting 8 px away is not a tap; the (7, -7) lift next is about 9.9 px in straight-line
        // distance yet still counts, so the limit holds for each axis.
        send(MotionEvent.ACTION_UP, cx + 8, cy);
        send(MotionEvent.ACTION_DOWN, cx, cy);
        send(MotionEvent.ACTION_UP, cx + 7, cy - 7);
        assertEquals(1, handler.count("mapTapped"));

        send(MotionEvent.ACTION_DOWN, cx, cy);
        // A 15 px move still lets the long press fire after 600 ms, raising the count to 1.
        send(MotionEvent.ACTION_MOVE, cx + 15, cy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, handler.count("mapLongPressed"));
        send(MotionEvent.ACTION_UP, cx + 15, cy);

        send(MotionEvent.ACTION_DOWN, cx, cy);
        // A 16 px move cancels the long press, so the count stays at 1.
        send(MotionEvent.ACTION_MOVE, cx + 16, cy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, handler.count("mapLongPressed"));
    }

    @Test
    public void twoFingersMovingDownTogetherTiltAfterNineSamples() {
        start();
        twoFingers(0, 0, 5, 9);
        assertEquals(0, Map.getMapState().pitch, 0);
        twoFingers(0, 0, 5, 12);
        assertTrue(Map.getMapState().pitch > 0);
    }

    @Test
    public void objectsOfBoundLayersArePicked() {
        start();
        // Zooms in before picking so the test objects are far enough apart on screen.
        Map.zoom(2);
        for (LayerType layer : LayerType.values())
            Map.setPickableLayerWithEvent(layer, EventType.Tap);

        // The marker is placed at the world point under screen pixel (20, 20), so the tap there
        // hits it.
        Marker marker = new Marker(Point.ScreenToWorldCoordinate(new Point(20, 20)), MarkerType.Red);
        MarkerLayer.add(marker);
        tap(20, 20);
        assertEquals(1, handler.picked.size());
        assertSame(marker, handler.picked.get(0));

        Polygon polygon = new Polygon(Color.RED, Color.BLACK);
        for (float[] corner : new float[][]{{20, 100}, {80, 100}, {80, 160}, {20, 160}})
            polygon.addPoint(Point.ScreenToWorldCoordinate(new Point(corner[0], corner[1])));
        PolygonLayer.add(polygon);
        Polyline line = new Polyline(Color.BLUE);
        line.addPoint(Point.ScreenToWorldCoordinate(new Point(20, 200)));
        line.addPoint(Point.ScreenToWorldCoordinate(new Point(100, 200)));
        PolylineLayer.add(line);
        NavigationLayer.addToMarker(Point.ScreenToWorldCoordinate(new Point(20, 250)));
        handler.picked.clear();
        tap(50, 130);
        tap(60, 203);
        tap(22, 250);
        tap(cx, cy);
        tapAt(new Point(32.8550, 39.9210));
        assertSame(polygon, handler.picked.get(0));
        assertSame(line, handler.picked.get(1));
        assertEquals(MarkerType.NavigationToMarker, ((Marker) handler.picked.get(2)).getType());
        assertEquals("Atatürk Bulvarı", ((Network) handler.picked.get(3)).name);
        assertEquals(2, ((Network) handler.picked.get(3)).geometry.size());
        assertEquals("Kızılay Kafe", ((Poi) handler.picked.get(4)).name);
        assertEquals(5, handler.picked.size());

        Map.removeEventFromPickableLayer(LayerType.Marker, EventType.Tap);
        // Marker picking moves from tap to long press, so the next tap on the marker picks
        // nothing.
        Map.setPickableLayerWithEvent(LayerType.Marker, EventType.LongPress);
        handler.picked.clear();
        tap(20, 20);
        assertEquals(0, handler.picked.size());
        assertEquals(7, handler.count("featurePickedByTapping"));
        send(MotionEvent.ACTION_DOWN, 20, 20);
        // The long press on the marker now picks it and raises the long-press callback count to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YolbilGestureListener.LONG_PRESS_TIME));
        assertSame(marker, handler.picked.get(0));
        assertEquals(1, handler.count("featurePickedByLongPressing"));
    }

    @Test
    public void baseLayersAndPoiCategoryFilter() {
        start();
        Map.zoom(2);
        Map.setPickableLayerWithEvent(LayerType.Poi, EventType.Tap);
        Point cafe = new Point(32.8550, 39.9210);
        // With the POI layer off, the café cannot be picked.
        Map.disablePoiLayer();
        tapAt(cafe);
        assertEquals(0, handler.picked.size());
        Map.enablePoiLayer();
        PoiCategoryFilter filter = new PoiCategoryFilter();
        filter.disableCategory(PoiCategory.YEME_ICME_YERLERI);
        Map.setPoiCategoryFilter(filter);
        Map.enablePoiCategoryFilter();
        tapAt(cafe);
        assertEquals(0, handler.picked.size());
        Map.disablePoiCategoryFilter();
        tapAt(cafe);
        assertEquals(1, handler.picked.size());

        int rendered = handler.count("mapRendered");
        Map.disableLandUseLayer();
        Map.disableBuildingLayer();
        Map.drawBuilding2D(true);
        Map.setPickThresholdMultiplier(2);
        assertFalse(Engine.landUseLayer || Engine.buildingLayer);
        assertTrue(Engine.building2D);
        assertEquals(2, Engine.pickThresholdMultiplier, 0);
        // The four calls above together raise the render count by exactly three.
        assertEquals(rendered + 3, handler.count("mapRendered"));
    }

    @Test
    public void rasterTilesAreReadFromTheTileFolder() {
        start();
        Map.enableTileLayer();
        // A tile is requested on enable even before a folder is set.
        assertEquals("15/19374/12414 loaded", Engine.tileRequests.get(0));
        Engine.tileRequests.clear();
        String folder = Environment.getExternalStorageDirectory() + "/yolbildata/tile/";
        Map.setTileFolder(folder);
        Map.enableTileLayer();
        assertEquals("15/19374/12414 loaded", Engine.tileRequests.get(0));
        // Setting the folder and enabling again logs a second request for the same tile.
        assertEquals("15/19374/12414 loaded", Engine.tileRequests.get(1));
        Map.zoom(1);
        // One zoom step from level 15 asks for a level-16 tile that the folder lacks, and the
        // request is logged as missing.
        assertEquals("16/38748/24829 missing", Engine.tileRequests.get(Engine.tileRequests.size() - 1));
        Map.disableTileLayer();
        int requests = Engine.tileRequests.size();
        Map.zoom(-1);
        // With the tile layer disabled, zooming adds no requests.
        assertEquals(requests, Engine.tileRequests.size());
    }

    @Test
    public void markersAreAddedFoundAndRemoved() {
        start();
        Marker first = new Marker(new Point(32.85, 39.92), MarkerType.Blue);
        Marker second = new Marker(new Point(32.86, 39.93), true, "pin", 45);
        MarkerLayer.add(first);
        MarkerLayer.add(second);
        // Markers are found by the nativeId given when they are added.
        assertSame(second, MarkerLayer.get(second.nativeId));
        assertTrue(MarkerLayer.remove(first));
        assertNull(MarkerLayer.get(first.nativeId));
        // A second removal of the same marker fails.
        assertFalse(MarkerLayer.remove(first));
        MarkerLayer.removeAllMarker();
        assertNull(MarkerLayer.get(second.nativeId));
        // An id that was never given out is refused.
        assertFalse(MarkerLayer.remove(12345));
    }

    @Test
    public void polygonsAreAddedTestedAndRemoved() {
        start();
        Polygon square = new Polygon(new Style(Color.GREEN));
        square.addPoint(0, 0);
        square.addPoint(10, 0);
        square.addPoint(10, 10);
        square.addPoint(0, 10);
        assertTrue(square.containsPoint(new Point(5, 5)));
        assertFalse(square.containsPoint(new Point(15, 5)));
        // (5, 11) is inserted at index 3, between (10, 10) and (0, 10), the edge it lies beside.
        square.addBetweenPoint(5, 11);
        assertEquals(5, square.geometry.get(3).x, 0);
        // (-1, 5) lies beside the closing edge from (0, 10) back to (0, 0), so it is placed after
        // the last point, at index 5.
        square.addBetweenPoint(-1, 5);
        assertEquals(-1, square.geometry.get(5).x, 0);

        PolygonLayer.add(square);
        // polygonList is indexed by the polygon's nativeId.
        assertSame(square, PolygonLayer.polygonList[square.nativeId]);
        Polygon line = new Polygon(Color.RED, Color.RED);
        line.addPoint(0, 0);
        line.addPoint(1, 1);
        PolygonLayer.add(line);
        // A two-point polygon is refused: its nativeId stays -1 and removing it fails.
        assertEquals(-1, line.nativeId);
        assertFalse(PolygonLayer.remove(line));
        assertTrue(PolygonLayer.remove(square));
        assertNull(PolygonLayer.polygonList[square.nativeId]);
        // An id of 256 makes remove return false instead of throwing.
        square.nativeId = 256;
        assertFalse(PolygonLayer.remove(square));
        PolygonLayer.add(square);
        PolygonLayer.removeAllPolygon();
        // removeAllPolygon clears the slot of every added polygon.
        assertNull(PolygonLayer.polygonList[square.nativeId]);
    }

    @Test
    public void polylinesAreAddedAndRemoved() {
        start();
        Polyline line = new Polyline(Color.BLUE);
        line.addPoint(32.85f, 39.92f);
        line.addPoint(new Point(32.86, 39.93));
        PolylineLayer.add(line);
        assertSame(line, PolylineLayer.polylineList[line.nativeId]);
        Polyline dot = new Polyline(Color.BLUE);
        dot.addPoint(1, 1);
        PolylineLayer.add(dot);
        // A single-point polyline is refused, with nativeId -1.
        assertEquals(-1, dot.nativeId);
        assertFalse(PolylineLayer.remove(dot));
        assertTrue(PolylineLayer.remove(line));
        // A removed polyline can be added again.
        PolylineLayer.add(line);
        PolylineLayer.removeAllPolyline();
        assertNull(PolylineLayer.polylineList[line.nativeId]);
    }

    @Test
    public void navigationMarkersAreAddedAndRemoved() {
        start();
        NavigationLayer.addFromMarker(new Point(32.85, 39.92));
        NavigationLayer.addToMarker(new Point(32.86, 39.93));
        NavigationLayer.addGpsMarker(new Point(32.87, 39.94));
        assertEquals(32.85, NavigationLayer.getFromMarker().x, 1e-5);
        assertEquals(39.93, NavigationLayer.getToMarker().y, 1e-5);
        assertEquals(32.87, NavigationLayer.getGpsMarker().x, 1e-5);
        NavigationLayer.removeFromMarker();
        NavigationLayer.removeToMarker();
        NavigationLayer.removeGpsMarker();
        assertNull(NavigationLayer.getFromMarker());
        assertNull(NavigationLayer.getToMarker());
        // After removal, each navigation marker getter returns null.
        assertNull(NavigationLayer.getGpsMarker());
    }

    @Test
    public void fontsReachTheEngineWhenTheMapStarts() {
        // Fonts set before start() are held back until the map starts; a File font needs no
        // Context.
        Map.setFont(null, "poi.ttf", ResourceType.File, LabelLayerType.Poi, Color.rgb(10, 20, 30), Color.WHITE);
        Map.setFont(org.robolectric.RuntimeEnvironment.getApplication(), "road.ttf", ResourceType.Asset, LabelLayerType.Network, Color.BLACK, Color.YELLOW);
        assertTrue(Engine.fonts.isEmpty());
        start();
        String folder = Environment.getExternalStorageDirectory() + "/yolbildata";
        // A File font path is resolved against the data folder. Keys 1 and 3 with a size of 2 show
        // that fonts are stored by key, not appended in order.
        assertEquals("file " + folder + "/poi.ttf rgb(10,20,30) stroke rgb(255,255,255)", Engine.fonts.get(1));
        assertEquals("asset road.ttf rgb(0,0,0) stroke rgb(255,255,0)", Engine.fonts.get(3));
        assertEquals(2, Engine.fonts.size());
    }
}
