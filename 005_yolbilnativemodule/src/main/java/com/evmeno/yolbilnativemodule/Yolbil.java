/*
 * Loads the yolbiljni native library, declares the native entry points, and connects them to
 * Android views, location and audio paths through static state shared by every method. The
 * foreground initialize overloads all end in the folder-name overload. That overload runs the
 * license check, stores the context and event handler, builds a GLSurfaceView with its renderer
 * and touch listener, then starts GPS and fills the audio tables. initializeForBackground sets up
 * the native API without any view, loads the order list and reports readiness through its own
 * handler. The pick callbacks turn parallel id and type arrays from the native layer into feature
 * objects for the handler.
 */
package com.evmeno.yolbilnativemodule;

import android.app.Activity;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

/**
 * Yolbil main class enabling access to api
 */
public abstract class Yolbil {
    /**
     * Set to true only in InitGps, just before location updates are requested; while it is true,
     * InitGps registers no second listener. destroy removes the updates and clears it.
     */
    static boolean isLocationManagerStarted = false;
    /**
     * Set to true by the foreground initialize, and toggled by Map.enableGestures and
     * Map.disableGestures.
     */
    public static boolean isGesturesEnabled;
    public static GL10 gl = null;
    public static Context context;
    /**
     * True only after initializeForBackground; the foreground initialize resets it to false.
     */
    static boolean isBackground = false;
    // Events
    static IEventHandler eventHandler;
    static IBackgroundEventHandler backgroundEventHandler;
    // Gps Stuff
    static LocationManager locationManager = null;
    static LocationListener locationListener = null;
    // Map State
    static boolean isMapLoaded;
    // Orders for management side
    public static ArrayList<OrderItem> Orders;
    /**
     * Only the foreground initialize creates this view, and ForceToDraw needs it to be set.
     */
    static GLSurfaceView glView = null;
    // Audio Stuff
    static Hashtable<Integer, String> commandAudios;
    static Hashtable<Integer, String> distanceAudios;
    static String sonraAudio;

    static {
        // Runs when the class is first initialized, so the library is loaded before any native
        // method here can be called.
        System.loadLibrary("yolbiljni");


    }

    // JNI Functions
    // Initialization
    static native void InitializeApi(String foldername);

    static native void SetBackgroundMode();

    static native void ReleaseResources();

    // OpenGLFunctions
    static native void OpenGLInitialize(int width, int height);

    static native void OpenGLUpdate();

    static native void ForceOpenGLToDraw();

    // Input Events
    // Gestures
    static native void Drag(float cx, float cy,
                            float dx, float dy);

    static native void MultiTouch(float cx1, float cy1, float dx1, float dy1, float cx2, float cy2, float dx2, float dy2);

    static native void LongPress(float x, float y);

    static native void Tap(float x, float y);

    static native void Tilt(float angle);

    // Data management
    private static native boolean LoadOrderItem(int index);

    // Events From Java Side

    // For gestures
    static native void MapMove(float cx, float cy);

    static native void MapZoom(float f);

    static native void MapRotate(float angle);

    // Other functions
    static native void CheckForLicense(int project_id, String imei, String foldername);


    static public native MapState GetMapState();

    static native int AddMarker(float cx, float cy, int event);

    static native Marker GetMarker(int id);

    static native boolean RemoveMarker(int id);

    static native void AddNavigationFromMarker(float cx, float cy);

    static native Point GetNavigationFromMarker();

    static native void RemoveNavigationFromMarker();

    static native void AddNavigationToMarker(float cx, float cy);

    static native Point GetNavigationToMarker();

    static native void RemoveNavigationToMarker();

    static native void AddNavigationGpsMarker(float cx, float cy);

    static native Point GetNavigationGpsMarker();

    static native void RemoveNavigationGpsMarker();

    static native void EnablePoi();

    static native void DisablePoi();

    static native void EnableLandUse();

    static native void DisableLandUse();

    static native void EnableBuilding();

    static native void DisableBuilding();

    static native int AddPolygon(float outer[], float inner[], float red, float green, float blue, float ared, float agreen, float ablue, float width, float height);

    static native Polygon GetPolygon(int id);

    static native boolean RemovePolygon(int id);

    static native Poi GetPoi(int id);

    static native Network GetNetwork(int id);

    static native void SetEventToLayer(int event_id, int layer_id);

    static native void RemoveEventFromLayer(int event_id, int layer_id);

    static native NavigationCommand QueryManifestData(float lat, float lon);

    /**
     * Wraps the first and second coordinate pairs into Points, in that order, and logs them;
     * eventHandler must already be set by a foreground initialize.
     */
    private static void CallbackTap(float x, float y,
                                    float cx, float cy) {
        eventHandler.mapTapped(new Point(x, y), new Point(cx, cy));
        Log.i("yolbil_logcat", "tap has called" + Float.toString(x) + "  " + Float.toString(y) + "  " + Float.toString(cx) + "  " + Float.toString(cy));
    }

    private static void CallbackLongPress(float x, float y, float cx,
                                          float cy) {
        eventHandler.mapLongPressed(new Point(x, y), new Point(cx, cy));

        Log.i("yolbil_logcat", "long press  called" + Float.toString(x) + "  " + Float.toString(y) + "  " + Float.toString(cx) + "  " + Float.toString(cy));
    }


    /**
     * Reads id, dist and type as parallel arrays indexed by i. The type codes are the layer
     * numbers used in Map.setPickableLayerWithEvent: 0 polygon, 1 marker, 2 poi, 4 network, 5
     * navigation. For example, id {7,125} with type {0,5} yields [GetPolygon(7),
     * Marker(GetNavigationFromMarker(), NavigationFromMarker)]. A type code with no case adds
     * nothing to the list.
     */
    private static void CallbackFeaturePickByTap(int id[], float dist[], int type[], float wx, float wy, float sx, float sy) {
        ArrayList<Object> result = new ArrayList<>();
        for (int i = 0; i < id.length; i++) {
            switch (type[i]) {
                case 0:
                    Polygon p = GetPolygon(id[i]);
                    result.add(p);
                    break;
                case 1:
                    Marker m = GetMarker(id[i]);
                    result.add(m);
                    break;
                case 2:
                    result.add(GetPoi(id[i]));
                    break;

                case 4:
                    result.add(GetNetwork(id[i]));
                    break;
                case 5:
                    // Under type 5, only the ids 125, 126 and 106 produce a marker, each built
                    // from the current position of the matching navigation marker; any other id is
                    // skipped.
                    if (id[i] == 125) {
                        result.add(new Marker(GetNavigationFromMarker(), MarkerType.NavigationFromMarker));
                    }
                    if (id[i] == 126) {
                        result.add(new Marker(GetNavigationToMarker(), MarkerType.NavigationToMarker));
                    }

                    if (id[i] == 106) {
                        result.add(new Marker(GetNavigationGpsMarker(), MarkerType.GpsMarker));
                    }
                    break;
            }
        }
        // Called even when the list is empty, for example when id has length zero.
        eventHandler.featurePickedByTapping(result, new Point(wx, wy), new Point(sx, sy));
    }

    /**
     * Uses the same type-to-object mapping as the tap variant but reports through
     * featurePickedByLongPressing.
     */
    private static void CallbackFeaturePickByLongPress(int id[], float dist[], int type[], float wx, float wy, float sx, float sy) {
        ArrayList<Object> result = new ArrayList<>();
        for (int i = 0; i < id.length; i++) {
            switch (type[i]) {
                case 0:
                    Polygon p = GetPolygon(id[i]);
                    result.add(p);
                    break;
                case 1:
                    Marker m = GetMarker(id[i]);
                    result.add(m);
                    break;
                case 2:
                    result.add(GetPoi(id[i]));
                    break;
                case 4:
                    result.add(GetNetwork(id[i]));
                    break;
                case 5:
                    if (id[i] == 125) {
                        result.add(new Marker(GetNavigationFromMarker(), MarkerType.NavigationFromMarker));
                    }
                    if (id[i] == 126) {
                        result.add(new Marker(GetNavigationToMarker(), MarkerType.NavigationToMarker));
                    }
                    if (id[i] == 106) {
                        result.add(new Marker(GetNavigationGpsMarker(), MarkerType.GpsMarker));
                    }
                    break;

            }
        }

        eventHandler.featurePickedByLongPressing(result, new Point(wx, wy), new Point(sx, sy));
    }


    // Method For Map Control
    public static void ForceToDraw() {
        // The view is in RENDERMODE_WHEN_DIRTY, so without requestRender the native state change
        // would not appear until some other event triggers a frame.
        ForceOpenGLToDraw();
        glView.requestRender();
    }

    // Start the application with default data folder places yolbildata
    public static GLSurfaceView initialize(Context context, IEventHandler eventHandler, int project_id) {
        // Check if device has sims-imei
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        // A null device id stops start-up here: the context is cast to Activity and finished, and
        // null is returned instead of a view.
        String imei = telephonyManager.getDeviceId();

        if (imei == null) {
            Log.v("yolbil_logcat", "Yolbil only works in devices with sim card , Exiting ...");
            ((Activity) context).finish();
            return null;
        }

        isMapLoaded = false;

        // Delegates with the default folder "yolbildata", which is resolved under external
        // storage.
        return initialize(context, eventHandler, "yolbildata", project_id);
    }

    // Using Relative Layout
    public static GLSurfaceView initialize(Context context, IEventHandler eventHandler, int rootId, int relativeId, int project_id) {
        isMapLoaded = false;
        String foldername = "yolbildata";
        // The returned view is added to the RelativeLayout with id relativeId, which must exist in
        // the Activity.
        GLSurfaceView map = Yolbil.initialize(context, eventHandler, foldername, project_id);

        // Get relative layout
        RelativeLayout r1 = (RelativeLayout) ((Activity) context).findViewById(relativeId);


        // Add The Surface View To The Relative Layout
        r1.addView(map);

        // Reorder the children of the parent
        ViewGroup rootView = (ViewGroup) map.getParent();
        // With index views ahead of the surface, each pass moves child 0 to the end of the list.
        // For children [A,B,map], index 2: the first pass gives [B,map,A] and the second gives
        // [map,A,B]. The surface is then drawn first, behind A and B.
        int index = rootView.indexOfChild(map);
        for (int i = 0; i < index; i++) {
            // Move the views before the surface to the front, leaving the surface behind them
            rootView.bringChildToFront(rootView.getChildAt(0));

        }

        return map;

    }

    /**
     * Same layout handling as the overload above, but with a caller-chosen data folder.
     */
    public static GLSurfaceView initialize(Context context, IEventHandler eventHandler, int rootId, int relativeId, String yolbildatafolder, int project_id) {
        isMapLoaded = false;
        String foldername = yolbildatafolder;
        GLSurfaceView map = Yolbil.initialize(context, eventHandler, foldername, project_id);

        // Get relative layout
        RelativeLayout r1 = (RelativeLayout) ((Activity) context).findViewById(relativeId);


        // Add The Surface View To The Relative Layout
        r1.addView(map);
        // Reorder the children of the parent
        ViewGroup rootView = (ViewGroup) map.getParent();
        int index = rootView.indexOfChild(map);
        for (int i = 0; i < index; i++) {
            // Move the views before the surface to the front, leaving the surface behind them
            rootView.bringChildToFront(rootView.getChildAt(0));

        }

        return map;

    }


    // Start the application from custom data folder place by default at (sdcard/foldername)
    public static GLSurfaceView initialize(Context context, IEventHandler eventHandler, String foldername, int project_id) {

        // The full external-storage path goes only to the license check, while the renderer and
        // InitAudios receive the bare folder name.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + foldername;

        // Check If Device IMEI Match
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();


        // Runs before any view setup. It receives the device id, which may be null here because
        // this overload performs no null check.
        CheckForLicense(project_id, imei, path);


        isBackground = false;
        isGesturesEnabled = true;
        Yolbil.context = context;
        // Register event handler
        Yolbil.eventHandler = eventHandler;
        // Initialize Open GL
        glView = new GLSurfaceView(context);
        // Requests an OpenGL ES 2.0 context; this must happen before setRenderer.
        glView.setEGLContextClientVersion(2);

        glView.setEGLConfigChooser(new OpenGLConfigurator());

        glView.setRenderer(new YolbilRenderer(foldername));

        // Set OnTouchListener
        glView.setOnTouchListener(new YolbilGestureListener());

        // Only draw when needed
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // InitGps reads Yolbil.context, so it must run after the context is stored above.
        InitGps();

        InitAudios(foldername);


        // Return GL object

        return glView;
    }

    // For Background execution
    public static void initializeForBackground(Context context, IBackgroundEventHandler eventHandler) {
        initializeForBackground(context, eventHandler, "yolbildata");
    }

    // For Background Execution
    public static void initializeForBackground(Context context, IBackgroundEventHandler eventHandler, String foldername) {
        // Background mode creates no GLSurfaceView. The native API is initialized directly with
        // the full path, then switched to background mode before orders, GPS and audio are set up.
        isBackground = true;
        isMapLoaded = false;
        Yolbil.context = context;
        Yolbil.backgroundEventHandler = eventHandler;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + foldername;
        Log.i("yolbil_logcat", path);
        InitializeApi(path);

        // Set backgroundMode
        SetBackgroundMode();

        // A fresh list on each call, so re-initializing does not append to an older order list.
        Orders = new ArrayList<OrderItem>();
        LoadOrders();
        InitGps();
        InitAudios(foldername);


        // The handler is notified before isMapLoaded becomes true, so inside yolbilLoaded the flag
        // still reads false.
        eventHandler.yolbilLoaded(context);

        isMapLoaded = true;
    }

    /**
     * Finishes the stored context, which must be an Activity; the message argument is not used in
     * the log line.
     */
    static void NoLicenseFoundSignal(String message) {
        Log.v("yolbil_logcat", "Device is not licensed , Exiting ...");
        ((Activity) context).finish();
    }

    // Lifecycle Stuff For Map
    public static void resume() {

    }

    /**
     * Stops location updates and clears the flag so a later InitGps registers a new listener; the
     * manager and listener references are kept.
     */
    public static void destroy() {
        if (locationManager != null && locationListener != null)
            locationManager.removeUpdates(locationListener);
        isLocationManagerStarted = false;
    }

    // Load orders for management side
    private static void addToOrder(int id, String name, int type, int parentId) {
        // Type codes 0, 1 and 2 map to City, Town and Village; any other code leaves o.type at its
        // default. Orders must already exist, and it is only created in initializeForBackground.
        OrderItem o = new OrderItem();
        if (type == 0)
            o.type = OrderType.City;
        else if (type == 1)
            o.type = OrderType.Town;
        else if (type == 2)
            o.type = OrderType.Village;
        o.id = id;
        o.name = name;
        o.parentId = parentId;

        Orders.add(o);
    }

    /**
     * Asks the native side for items at consecutive indexes until one returns false. With three
     * items, the calls are 0, 1 and 2 (true) and then 3 (false), and the loop returns. An empty
     * source stops at index 0.
     */
    static void LoadOrders() {
        int i = 0;
        while (true) {

            boolean r = LoadOrderItem(i);
            if (r == false) {
                return;
            }
            i++;
        }

    }

    // Initialize Audios
    static void InitAudios(String foldername) {
        // The audio files live in the audio2 subfolder of the data folder on external storage; the
        // path ends with a slash so file names can be appended directly.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + foldername + "/" + "audio2/";
        sonraAudio = path + "sonra.wav";

        // Command Audios
        commandAudios = new Hashtable<Integer, String>();
        // Turn and lane commands use keys 1 to 9; keys 100 to 102 form a separate group.
        commandAudios.put(1, path + "saga_donun.wav");
        commandAudios.put(2, path + "sola_donun.wav");
        commandAudios.put(3, path + "saga_keskin.wav");
        commandAudios.put(4, path + "sola_keskin.wav");
        commandAudios.put(5, path + "u_yap.wav");
        commandAudios.put(6, path + "sagda_kalin.wav");
        commandAudios.put(7, path + "solda_kalin.wav");
        commandAudios.put(8, path + "sagdan_devam_edin.wav");
        commandAudios.put(9, path + "soldan_devam_edin.wav");

        commandAudios.put(100, path + "hedefinize_ulasacaksiniz.wav");
        commandAudios.put(101, path + "hedefinize_vardiniz.wav");
        commandAudios.put(102, path + "test.wav");

        // Distance Audios
        distanceAudios = new Hashtable<Integer, String>();

        // Distance index k maps to the file m(k+1)*100: for example, 0 gives m100.wav, 4 gives
        // m500.wav and 19 gives m2000.wav. There are no entries outside 0 to 19.
        distanceAudios.put(0, path + "m100.wav");
        distanceAudios.put(1, path + "m200.wav");
        distanceAudios.put(2, path + "m300.wav");
        distanceAudios.put(3, path + "m400.wav");
        distanceAudios.put(4, path + "m500.wav");
        distanceAudios.put(5, path + "m600.wav");
        distanceAudios.put(6, path + "m700.wav");
        distanceAudios.put(7, path + "m800.wav");
        distanceAudios.put(8, path + "m900.wav");
        distanceAudios.put(9, path + "m1000.wav");
        distanceAudios.put(10, path + "m1100.wav");
        distanceAudios.put(11, path + "m1200.wav");
        distanceAudios.put(12, path + "m1300.wav");
        distanceAudios.put(13, path + "m1400.wav");
        distanceAudios.put(14, path + "m1500.wav");
        distanceAudios.put(15, path + "m1600.wav");
        distanceAudios.put(16, path + "m1700.wav");
        distanceAudios.put(17, path + "m1800.wav");
        distanceAudios.put(18, path + "m1900.wav");
        distanceAudios.put(19, path + "m2000.wav");
    }

    // Initialize Gps
    static void InitGps() {
        // Prevents a second listener registration while updates are already active.
        if (isLocationManagerStarted)
            return;
        Log.v("yolbil_logcat", "Location Manager is started");
        locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        locationListener = new YolbilLocationListener();
        // Set before the requests, so the flag is already true while updates are being requested.
        isLocationManagerStarted = true;
        // Both the GPS and network providers feed the same listener, with 0 ms and 0 m minimums,
        // so every update either provider delivers reaches it.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
    }
}
