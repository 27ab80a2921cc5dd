/*
 * Starts the map the way an app does and records what the library reports back, as the base for
 * the map tests. Before each test, resetLibraryAndDevice clears the library's static state and
 * installs the example data folder and device, so tests do not see each other's layers, listeners
 * or flags. startMap builds an Activity, starts the map in its root layout and idles the main
 * looper; start adds gestures and the view's centre. The touch helpers dispatch MotionEvents
 * straight to the map view, screenOf turns a world point into the screen position those taps need,
 * and every callback lands in the one shared Recorder.
 */
package com.evmeno.yolbilnativemodule;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeno.example.ExampleRun;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the map as an app does: the example's data folder and device, an Activity with a
 * RelativeLayout, Yolbil.initialize with a handler that records each callback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MapTestBase {
    /**
     * Id set on the root RelativeLayout and passed to Yolbil.initialize, which puts the map view
     * into the view with this id.
     */
    static final int ROOT = 7;
    /**
     * JUnit builds a new test instance for each test, so every test starts with empty recorded
     * lists.
     */
    final Recorder handler = new Recorder();
    Activity activity;
    GLSurfaceView map;

    @Before
    public void resetLibraryAndDevice() throws Exception {
        // These static fields outlive a single test, so without this reset a test could begin with
        // resources marked loaded, a started location manager, an old listener or an old event
        // handler.
        YolbilRenderer.isResourcesLoaded = false;
        Yolbil.isLocationManagerStarted = false;
        Yolbil.locationListener = null;
        Yolbil.isBackground = false;
        Yolbil.eventHandler = null;
        Yolbil.orderLabel = Yolbil.poiLabel = Yolbil.regionLabel = Yolbil.networkLabel = Yolbil.defaultLabel = null;
        ManifestQuery.mediaPlayer = null;
        YolbilLocationListener.lastPositionProvidedByGPS = false;
        MarkerLayer.markerList.clear();
        // The polygon and polyline lists are arrays, so each slot is set to null rather than
        // cleared.
        Arrays.fill(PolygonLayer.polygonList, null);
        Arrays.fill(PolylineLayer.polylineList, null);
        // Both maps are private, so reflection opens them; renaming either field makes
        // getDeclaredField throw and every test fail.
        for (String name : new String[]{"customDBList", "customHigherLayerList"}) {
            Field field = CustomLayerList.class.getDeclaredField(name);
            field.setAccessible(true);
            ((HashMap<?, ?>) field.get(null)).clear();
        }
        ExampleRun.installDataFolder();
        ExampleRun.setUpDevice();
    }

    /** An Activity whose RelativeLayout holds one view, with the map started in it and laid out. */
    GLSurfaceView startMap() {
        // setup() takes the Activity through create, start and resume, so the layout below is
        // attached to a running Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        root.setId(ROOT);
        // A sibling view, so StartTest can check that the map is inserted in front of the layout's
        // existing children.
        root.addView(new TextView(activity));
        activity.setContentView(root);
        map = Yolbil.initialize(activity, handler, 0, ROOT, "yolbildata", 1);
        // Runs the work posted to the main looper during start-up before the view is returned.
        idle();
        return map;
    }

    /**
     * Centre of the map view, set by start; both stay 0 if only startMap was called.
     */
    float cx, cy;

    void start() {
        startMap();
        Map.enableGestures();
        // A 200 by 300 view, for example, gives a centre of (100, 150).
        cx = map.getWidth() / 2f;
        cy = map.getHeight() / 2f;
    }

    void send(int action, float x, float y) {
        map.dispatchTouchEvent(touch(action, x, y));
    }

    void tap(float x, float y) {
        // Both events get time 0 from touch, so no time passes between down and up.
        send(MotionEvent.ACTION_DOWN, x, y);
        send(MotionEvent.ACTION_UP, x, y);
    }

    /** Screen position of a world point with the camera unrotated. */
    Point screenOf(Point world) {
        MapState state = Map.getMapState();
        // Both points go to spherical Mercator, where offsets scale linearly to screen pixels.
        Point m = Point.ConvertWgs84ToGoogleMercator(world), c = Point.ConvertWgs84ToGoogleMercator(state.center);
        // Halved for each zoom level: at zoom 15 the constant is divided by 32768, giving about
        // 4.777 Mercator units per pixel.
        double resolution = 156543.03392804097 / Math.pow(2, state.zoom);
        // Mercator y grows northward while screen y grows downward, hence the minus sign on the y
        // offset.
        return new Point(cx + (m.x - c.x) / resolution, cy - (m.y - c.y) / resolution);
    }

    void tapAt(Point world) {
        Point s = screenOf(world);
        tap((float) s.x, (float) s.y);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down time and event time are both 0, and metaState is 0.
     */
    static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /** Records each callback as a line; picked objects and commands are kept too. */
    static class Recorder implements IEventHandler {
        final List<String> events = new ArrayList<>();
        final List<Object> picked = new ArrayList<>();
        final List<DirectionCommand> commands = new ArrayList<>();
        /**
         * Global coordinate of the latest mapTapped or mapLongPressed call; each one overwrites
         * it.
         */
        Point tapped;
        /**
         * Copied onto each DirectionCommand as it arrives; NavigationTest expects no media player
         * to be created while it is true.
         */
        boolean handleCommands;

        /**
         * Counts exact matches only, so licence events must be given with their code, as in
         * "licenseIsNotValid DEVICE_IS_NOT_LICENSED".
         */
        int count(String event) {
            return (int) events.stream().filter(event::equals).count();
        }

        @Override
        public void mapLoaded(Context context) {
            events.add("mapLoaded");
        }

        @Override
        public void featurePickedByTapping(ArrayList<Object> richFeature, Point globalCoord, Point screenCoord) {
            events.add("featurePickedByTapping");
            picked.addAll(richFeature);
        }

        @Override
        public void featurePickedByLongPressing(ArrayList<Object> richFeature, Point globalCoord, Point screenCoord) {
            events.add("featurePickedByLongPressing");
            picked.addAll(richFeature);
        }

        @Override
        public void mapTapped(Point globalCoord, Point screenCoord) {
            events.add("mapTapped");
            tapped = globalCoord;
        }

        @Override
        public void mapLongPressed(Point globalCoord, Point screenCoord) {
            events.add("mapLongPressed");
            tapped = globalCoord;
        }

        @Override
        public void mapRendered() {
            events.add("mapRendered");
        }

        @Override
        public void mapResumed() {
            events.add("mapResumed");
        }

        @Override
        public void locationChanged(Point loc) {
            events.add("locationChanged");
        }

        @Override
        public void licenseIsNotValid(LicenseFailCode licensefailcode) {
            // The fail code is appended so tests can count refusals for one code.
            events.add("licenseIsNotValid " + licensefailcode);
        }

        @Override
        public void mapTouched(MotionEvent motionEvent) {
            events.add("mapTouched");
        }

        @Override
        public void navigationCalculationEnded() {
            events.add("navigationCalculationEnded");
        }

        @Override
        public void navigationWillRecalculate() {
            events.add("navigationWillRecalculate");
        }

        @Override
        public void navigationStopped() {
            events.add("navigationStopped");
        }

        @Override
        public void navigationDirectionCommandReady(DirectionCommand directionCommand) {
            // Commands go only to this list, never to events, so count() does not see them.
            commands.add(directionCommand);
            directionCommand.handled = handleCommands;
        }
    }
}
