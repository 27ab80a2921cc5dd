/*
 * Static bridge between Android and the native library "yolbiljni": it declares the native map,
 * overlay, navigation and license entry points and holds the state they share, such as the GL
 * view, data paths, event handler, location manager and audio path lists. One of the initialize
 * overloads must run first. It stores the context and data paths, checks that map files exist,
 * runs the native license check, builds a GLSurfaceView that only redraws on request, starts
 * location updates and fills the audio path lists. The tile loaders read tileDataPath and glView.
 * The pick and tap callbacks turn native ids into Java objects and pass them to the stored
 * IEventHandler. destroy and resume stop and restart the location listener.
 */
package com.evmeno.yolbilnativemodule;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationListener;
import android.location.LocationManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

public final class Yolbil {
    static final boolean MANIFESTV2 = true;

    static native void InitializeApi(String appDataDirectory);
    static native void SetBackgroundMode();
    static native void ReleaseResources();
    static native void OpenGLInitialize(int width, int height);
    static native void OpenGLUpdate();
    static native void ForceOpenGLToDraw();
    static native void Drag(float x1, float y1, float x2, float y2);
    static native void MultiTouch(float cx, float cy, float dt,float do1, float do2,  float scale, float rotation, float rotationRate);
    static native void LongPress(float x, float y);
    static native void Tap(float x, float y);
    static native void Tilt(float radian);
    /**
     * LoadOrders calls this with indices 0, 1, 2 and so on, and stops at the first call that
     * returns false.
     */
    private static native boolean LoadOrderItem(int order);
    static native void MapMove(float x, float y);
    static native void MapZoom(float scale);
    static native void MapRotate(float radian);
    static native void CheckForLicense(int userIdentifier, String androidIdentifier, String appFilePath);
    static native void CheckForLicenseNEW(int userIdentifier, String imeiOrMac, String appFilePath, String updateServerName);
    static native int AddMarker(float x, float y, int type);

    public static native MapState GetMapState();

    static native Marker GetMarker(int index);
    static native boolean RemoveMarker(int userId);

    static native void AddNavigationFromMarker(float x, float y);
    static native Point GetNavigationFromMarker();
    static native void RemoveNavigationFromMarker();

    static native void AddNavigationToMarker(float x, float y);
    static native Point GetNavigationToMarker();
    static native void RemoveNavigationToMarker();

    static native void AddNavigationGpsMarker(float x, float y);
    static native Point GetNavigationGpsMarker();
    static native void RemoveNavigationGpsMarker();

    static native void EnablePoi();
    static native void DisablePoi();
    static native void EnableLandUse();
    static native void DisableLandUse();
    static native void EnableBuilding();
    static native void DisableBuilding();
    static native void EnableTile();
    static native void DisableTile();
    static native void RotationEnabled(boolean rotationEnabled);
    static native void SetPickThresholdMultiplier(float multiplier);
    static native void SetTilePath(String tilePath);
    static native void DrawBuilding2D(boolean draw2d);

    static native int AddPolygon(float[] xcoords, float[] ycoords, float red, float green, float blue, float opacity,
                          float borderWidth, float borderOpacity, float extrudeHeight, float zoomEnabled);
    static native Polygon GetPolygon(int userId);
    static native boolean RemovePolygon(int userId);

    static native int AddPolyline(float[] xcoords, float[] ycoords, float red, float green, float blue, float opacity);
    static native Polyline GetPolyline(int userId);
    static native boolean RemovePolyline(int userId);


    static native Poi GetPoi(int userId);
    static native Network GetNetwork(int realId);
    static native void SetEventToLayer(int layerId, int eventId);
    static native void RemoveEventFromLayer(int layerId, int eventId);
    static native NavigationCommand QueryManifestData(float x, float y);
    static native NavigationCommandV2 QueryManifestDataNEW(float x, float y, float heading);

    // Loads the tile on the GL thread and waits for the result
    static boolean LoadTileOutsideEX(final int x, final int y, final int z, final int outTex) {
        // Prints the tile coordinates and target texture name to stderr on every call, including
        // calls for tiles that turn out to be missing.
        System.err.println("x = [" + x + "], y = [" + y + "], z = [" + z + "], textureName = [" + outTex + "]");
        // Tiles sit in folders ordered zoom, then x, then y; with tileDataPath
        // ".../yolbildata/tile/", z=12, x=2400, y=1500 this gives ".../tile/12/2400/1500.jpg".
        final String tilePath = tileDataPath + z + "/" + x + "/" + y + ".jpg";
        File f = new File(tilePath);
        // A missing file returns false at once on the calling thread, with no GL work queued.
        if(f.exists()) {
            // A FutureTask is used because the GL calls must run on the GL thread, which owns the
            // EGL context, while the caller still needs a boolean answer; the Callable's return
            // value becomes the result of get().
            FutureTask<Boolean> futureTask = new FutureTask<Boolean>(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Bitmap bmp = BitmapFactory.decodeFile(tilePath);
                    // A file that exists but does not decode still yields false through the
                    // future, and no texture state is touched.
                    if (bmp == null) {
                        return false;
                    }
                    // Selects texture unit 0 explicitly before binding outTex, so the upload does
                    // not depend on whichever unit the renderer left active.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outTex);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                            GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                            GLES20.GL_LINEAR);


                    // Edge clamping keeps neighbouring tiles from sampling wrapped pixels from the
                    // opposite border at their seams.
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);


                    // texImage2D copies the bitmap pixels into level 0 of the bound texture;
                    // glGenerateMipmap then derives the smaller levels from it.
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
                    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                    // Recycling is done only after the upload, because GL has already copied the
                    // pixels.
                    bmp.recycle();

                    return true;
                }
            });
            // queueEvent runs the task on the GLSurfaceView's render thread, so glView must have
            // been created by initialize beforehand.
            glView.queueEvent(futureTask);
            try {
                return futureTask.get();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        } else return false;

    }

    /**
     * Fire-and-forget variant: it returns true as soon as the upload is queued, even for a missing
     * or undecodable file, which the runnable only notices on the GL thread and then skips. The
     * synchronized modifier serialises concurrent callers on Yolbil.class. Unlike
     * LoadTileOutsideEX, it neither selects a texture unit nor builds mipmaps.
     */
    static synchronized boolean LoadTileOutside(final int x, final int y, final int z, final int outTex) {
        final String tilePath = tileDataPath + z + "/" + x + "/" + y + ".jpg";

        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = BitmapFactory.decodeFile(tilePath);
                if (bmp == null) {
                    return;
                }

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outTex);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);


                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
                bmp.recycle();
            }
        });
        return true;
    }

    /**
     * Runs the GL calls directly on the calling thread, so it only has an effect when called on
     * the thread whose EGL context is current, such as inside the renderer. Wrap modes are not set
     * here, so the texture keeps GL's default REPEAT wrapping.
     */
    static boolean LoadTile(int x, int y, int z, int outTex) {

        String tilePath = tileDataPath + z + "/" + x + "/" + y + ".jpg";


        File f = new File(tilePath);
        if(f.exists()) {
            Bitmap bmp = BitmapFactory.decodeFile(tilePath);
            if (bmp == null) {
                return false;
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outTex);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
            // Unbinds the texture after upload so later GL calls on GL_TEXTURE_2D cannot change
            // outTex by accident.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            bmp.recycle();

            return true;
        }else return false;
    }

    /**
     * Wraps the two coordinate pairs as Points and forwards them to eventHandler; this throws if
     * no initialize call has stored a handler.
     */
    private static void CallbackTap(float ux, float uy, float sx, float sy) {
        eventHandler.mapTapped(new Point(ux, uy), new Point(sx, sy));

        Log.i("yolbil_logcat", "tap has called" + Float.toString(ux) + "  "+Float.toString(uy) + "  "+ Float.toString(sx) + "  "+ Float.toString(sy));
    }
    private static void CallbackLongPress(float ux, float uy, float sx, float sy) {
        eventHandler.mapLongPressed(new Point(ux, uy), new Point(sx, sy));
        Log.i("yolbil_logcat", "long press  called" + Float.toString(ux) + "  "+Float.toString(uy) + "  "+ Float.toString(sx) + "  "+ Float.toString(sy));
    }

    /**
     * objectId and objectType are parallel arrays read at the same index, and every entry of
     * objectId is visited, so objectType must be at least as long. zCoord is not read.
     */
    private static void CallbackFeaturePickByTap(int[] objectId, float[] zCoord, int[] objectType, float ux, float uy, float sx, float sy) {
        ArrayList<Object> result = new ArrayList<Object>();

        for(int i=0; i<objectId.length; i++) {
            // Type codes 0, 1 and 3 index Java-side arrays directly, so their ids must lie within
            // those arrays' bounds. Codes 2 and 4 ask native code for the object. An unlisted code
            // adds nothing to the result.
            switch(objectType[i]) {
                case 0: { //Polygon
                    result.add(PolygonLayer.polygonList[objectId[i]]);
                } break;
                case 1: { //Marker
                    result.add(MarkerLayer.markerList[objectId[i]]);
                } break;
                case 2: { //Poi
                    result.add(GetPoi(objectId[i]));
                } break;
                case 3: {
                    result.add(PolylineLayer.polylineList[objectId[i]]);
                } break;
                case 4: {
                    result.add(GetNetwork(objectId[i]));
                } break;
                case 5: { // navigation markers: 125 from, 126 to, 106 gps
                    // For example, type 5 with id 125 yields a new Marker of type
                    // NavigationFromMarker at the native from-marker position; a type 5 id other
                    // than 125, 126 or 106 adds nothing.
                    if(objectId[i] == 125) {
                        Point navPoint = GetNavigationFromMarker();
                        Marker navMarker = new Marker(navPoint, MarkerType.NavigationFromMarker);
                        result.add(navMarker);
                    }
                    if(objectId[i] == 126) {
                        Point navPoint = GetNavigationToMarker();
                        Marker navMarker = new Marker(navPoint, MarkerType.NavigationToMarker);
                        result.add(navMarker);
                    }
                    if(objectId[i] == 106) {
                        Point navPoint = GetNavigationGpsMarker();
                        Marker navMarker = new Marker(navPoint, MarkerType.GpsMarker);
                        result.add(navMarker);
                    }
                } break;
            }
        }

        // The list keeps the order of the native arrays and may be empty when nothing was hit or
        // every code was unknown.
        eventHandler.featurePickedByTapping(result, new Point(ux, uy), new Point(sx, sy));
    }

    /**
     * Same mapping as CallbackFeaturePickByTap, except that type 3 asks native GetPolyline for the
     * polyline instead of reading PolylineLayer.polylineList.
     */
    private static void CallbackFeaturePickByLongPress(int[] objectId, float[] zCoord, int[] objectType, float ux, float uy, float sx, float sy) {
        ArrayList<Object> result = new ArrayList<Object>();

        for(int i=0; i<objectId.length; i++) {
            switch(objectType[i]) {
                case 0: { //Polygon
                    result.add(PolygonLayer.polygonList[objectId[i]]);
                } break;
                case 1: { //Marker
                    result.add(MarkerLayer.markerList[objectId[i]]);
                } break;
                case 2: { //Poi
                    result.add(GetPoi(objectId[i]));
                } break;
                case 4: {
                    result.add(GetNetwork(objectId[i]));
                } break;
                case 3: {
                    Polyline pl = GetPolyline(objectId[i]);
                    result.add(pl);
                } break;
                case 5: { // navigation markers: 125 from, 126 to, 106 gps
                    if(objectId[i] == 125) {
                        Point navPoint = GetNavigationFromMarker();
                        Marker navMarker = new Marker(navPoint, MarkerType.NavigationFromMarker);
                        result.add(navMarker);
                    }
                    if(objectId[i] == 126) {
                        Point navPoint = GetNavigationToMarker();
                        Marker navMarker = new Marker(navPoint, MarkerType.NavigationToMarker);
                        result.add(navMarker);
                    }
                    if(objectId[i] == 106) {
                        Point navPoint = GetNavigationGpsMarker();
                        Marker navMarker = new Marker(navPoint, MarkerType.GpsMarker);
                        result.add(navMarker);
                    }
                }
            }
        }

        eventHandler.featurePickedByLongPressing(result, new Point(ux, uy), new Point(sx, sy));

    }

    /**
     * Created by initialize; the tile loaders and ForceToDraw call it without a null check, so
     * they depend on initialize having run first.
     */
    static GLSurfaceView glView;
    public static Context context;
    static final int CUSTOM_POLYGON_ITEM_COUNT = 256;
    static final int CUSTOM_POLYLINE_ITEM_COUNT = 256;
    static final int CUSTOM_MARKER_ITEM_COUNT = 256;
    private static String dataPath;
    static String tileDataPath;
    private static String yolbilFolderName;
    /**
     * Reset to false by every initialize overload.
     */
    static boolean isMapLoaded;
    private static boolean tile = false;
    /**
     * addToOrder appends to this list without creating it, so it must be non-null before any order
     * is added.
     */
    public static ArrayList<OrderItem> Orders;
    /**
     * The two hashtables are filled by InitAudios and the two lists by InitAudios_NEW; initialize
     * only calls InitAudios_NEW.
     */
    static Hashtable<Integer, String> commandAudios;
    static Hashtable<Integer, String> distanceAudios;
    static String sonraAudio;
    static List<String> commandAudioArray;
    static List<String> distanceAudioArray;

    static LocationManager locationManager;
    static LocationListener locationListener;
    /**
     * Guards InitGps against registering twice and lets destroy skip the location teardown when
     * nothing was registered.
     */
    static boolean isLocationManagerStarted = false;
    public static boolean isGesturesEnabled;
    public static GL10 gl;

    static {
        // Runs when the class is first initialized, so the library is loaded before any native
        // method here can be called; if it fails to load, class initialization throws
        // UnsatisfiedLinkError.
        System.loadLibrary("yolbiljni");
    }

    /**
     * Returns silently when the lock stays busy for more than 20 ms.
     */
    public static void ForceToDraw() {

        try {
            // The lock is released straight away, so this only checks that the renderer is not
            // currently holding it; it is not held while the native draw flag is set and a frame
            // is requested.
            if (YolbilRenderer.LOCK.tryLock(20, TimeUnit.MILLISECONDS)) {
                YolbilRenderer.LOCK.unlock();
                ForceOpenGLToDraw();
                // The view uses RENDERMODE_WHEN_DIRTY, so requestRender is what actually makes a
                // new frame happen.
                glView.requestRender();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read only inside initialize, where it is passed to CheckForLicenseNEW.
     */
    static String updateServer = "http://203.0.113.10:9052/lisans/ajax";

    /**
     * Only affects initialize calls made after it.
     */
    public static void setUpdateServer(String updateServerName){
        updateServer = updateServerName;
    }


    /**
     * Uses the default "yolbildata" folder and returns the view without attaching it to any
     * layout; the caller must add it to one.
     */
    public static GLSurfaceView initialize(Context context, IEventHandler eventHandler, int userIdentifier) {
        isMapLoaded = false;
        return initialize(context, eventHandler, "yolbildata", userIdentifier);
    }

    /**
     * relativeLayoutId is not read. rootView must resolve to a RelativeLayout, or the cast throws.
     */
    public static GLSurfaceView initialize(Activity context, IEventHandler eventHandler, int relativeLayoutId, int rootView, int userIdentifier) {
        isMapLoaded = false;
        GLSurfaceView map = initialize(context, eventHandler, "yolbildata", userIdentifier);
        if(map == null) {
            return null;
        }

        RelativeLayout main = (RelativeLayout)(Object) context.findViewById(rootView);
        main.addView(map);

        ViewGroup viewGroup = (ViewGroup) map.getParent();
        int index = viewGroup.indexOfChild(map);
        // addView puts the map last, and bringChildToFront moves a child to the end of the list.
        // Moving the current first child `index` times therefore rotates the map to position 0,
        // behind the others. For example, [A,B] plus map gives [A,B,M] with index 2; the rotations
        // give [B,M,A] and then [M,A,B].
        for (int i=0; i < index; i++) {
            viewGroup.bringChildToFront(viewGroup.getChildAt(0));
        }

        return map;
    }

    public static GLSurfaceView initialize(Activity context, IEventHandler eventHandler, int relativeLayoutId, int rootView, String yolbilDataFolder, int userIdentifier) {
        isMapLoaded = false;
        GLSurfaceView map = initialize(context, eventHandler, yolbilDataFolder, userIdentifier);
        if(map == null) {
            return null;
        }

        // rootView must resolve to a RelativeLayout, or the cast throws; the map is then moved
        // behind the existing children as in the overload above.
        RelativeLayout main = (RelativeLayout)(Object) context.findViewById(rootView);
        main.addView(map);

        ViewGroup viewGroup = (ViewGroup) map.getParent();
        int index = viewGroup.indexOfChild(map);
        for (int i=0; i < index; i++) {
            viewGroup.bringChildToFront(viewGroup.getChildAt(0));
        }

        return map;
    }

    public static GLSurfaceView initialize(Context context, IEventHandler eventHandler, String yolbilDataFolder, int userIdentifier) {
        // Map
        String appFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + yolbilDataFolder;
        // The data folder is resolved under the external storage root, for example
        // "<storage>/yolbildata" for the default folder name.
        dataPath = appFilePath;
        Yolbil.context = context;


        boolean mapExist = FileControl.mapFilesExist(context, appFilePath);
        // When map files are missing, only dataPath and context have changed so far; no license
        // check, GL view or GPS is set up, and callers receive null.
        if(!mapExist) {
            Log.w("yolbil_logcat", "MapView(GLSurfaceView) will return null because map file/files doesn't exist");
            return null;
        }

        // Must be set before any tile loader runs, because they prepend it to every tile path.
        Yolbil.tileDataPath = dataPath + "/tile/";

        // IMEI
        String imeiOrMac;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing permission, a missing telephony service or any other exception falls back
            // to a fixed string, so the license check always receives a value.
            imeiOrMac = telephonyManager.getDeviceId();
        }
        catch (Exception e) {
            imeiOrMac = "111111111111111";
        }



        // Yolbil Initialization
        yolbilFolderName = yolbilDataFolder;
        isBackground = false;
        isGesturesEnabled = true;

        // The handler is stored before the license check because NoLicenseFoundSignal and the pick
        // callbacks dereference it.
        Yolbil.eventHandler = eventHandler;
        CheckForLicenseNEW(userIdentifier, imeiOrMac, appFilePath, updateServer);

        glView = new GLSurfaceView(context);
        // The client version and config chooser have to be set before setRenderer, and
        // setRenderMode is only allowed after it, so this order is required.
        glView.setEGLContextClientVersion(2);
        glView.setEGLConfigChooser(new OpenGLConfigurator());
        glView.setRenderer(new YolbilRenderer(yolbilFolderName));
        // On-demand rendering means a frame is drawn only after requestRender, as issued by
        // ForceToDraw.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glView.setOnTouchListener(new YolbilGestureListener());

        // InitGps reads the context stored above, so it has to come after it; the audio lists only
        // hold paths, and the files are not checked here.
        InitGps();
        InitAudios_NEW(yolbilFolderName);
        return glView;
    }





    static boolean isBackground;
    static IEventHandler eventHandler;
    static IBackgroundEventHandler backgroundEventHandler;

    @Deprecated
    public static void initializeForBackground(Context context, IBackgroundEventHandler eventHandler) {
        initializeForBackground(context, eventHandler, "yolbildata");
    }

    @Deprecated
    public static void initializeForBackground(Context context, IBackgroundEventHandler eventHandler, String yolbilDataFolder) {
        Log.e("yolbil_logcat", "This feature disabled on this version of API");
    }

    /**
     * Notifies the handler on the calling thread, then starts a background thread that logs a
     * countdown from 8 to 1, about one second apart, and kills the app's own process. An
     * interrupted sleep only prints the stack trace and the countdown continues.
     */
    public static void NoLicenseFoundSignal() {
        eventHandler.licenseIsNotValid();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(int i=0; i<8; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.e("yolbil_logcat", "Process Terminated in: " + (8 - i) + " seconds");
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).start();
    }

    /**
     * Only restarts location updates; it does nothing when they are still registered.
     */
    public static void resume() {

        InitGps();
    }

    public static void destroy() {
        // The media player is released before the early return, so it is freed even when location
        // updates never started.
        if(ManifestQuery.mediaPlayer!=null){
            ManifestQuery.mediaPlayer.release();
            ManifestQuery.mediaPlayer=null;
        }

        //locationmanager başlamadıysa hata verdiği için onu sonlandırmaya gerek yok
        if(!isLocationManagerStarted){
            return;
        }
        Log.v("yolbil_logcat", "Yolbil Destroyed");
        YolbilLocationListener.lastPositionProvidedByGPS = false;
        if(locationManager == null) {
            Log.e("yolbil_logcat", "Location Manager is NULL");
        } else {
            if(locationListener != null) {
                // Unregisters the single listener from both the network and the GPS provider that
                // InitGps added it to.
                locationManager.removeUpdates(locationListener);
                Log.e("yolbil_logcat", "Updates removed from Location Manager");
                locationListener = null;
            }
        }

        // Clearing the manager and the flag lets a later resume or InitGps register afresh.
        locationManager = null;
        isLocationManagerStarted = false;
    }




    // -----------------------> Order Section
    private static void addToOrder(int id, String cityName, int geometryType, int parentId) {
        OrderItem o = new OrderItem();
        if(geometryType == 0) {
            o.type = OrderType.City;
        } else if(geometryType == 1) {
            o.type = OrderType.Town;
        } else if(geometryType == 2) {
            o.type = OrderType.Village;
        }

        o.id = id;
        o.name = cityName;
        o.parentId = parentId;

        Orders.add(o);
    }

    static void LoadOrders() {
        boolean r;
        int i = 0;
        // A do-while is used so that index 0 is always tried. For example, if items 0 to 2 load
        // and 3 does not, there are four calls and i ends at 4.
        do {
            r = LoadOrderItem(i);
            i++;
        } while(r);
    }

    // -----------------------> Location, GPS, Audio Section
    static void InitAudios_NEW(String foldername) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + foldername + "/audio/";

        commandAudioArray = new ArrayList<String>();
        distanceAudioArray = new ArrayList<String>();

        commandAudioArray.add(path+"start_nav.wav");//0
        commandAudioArray.add(path+"saga_keskin.wav");//1
        commandAudioArray.add(path+"en_saga_don.wav");//2
        commandAudioArray.add(path+"saga_donun.wav");//3
        commandAudioArray.add(path+"sagda_kalin.wav");//4
        commandAudioArray.add(path+"sagdan_devam_edin.wav");//5
        commandAudioArray.add(path+"SAG1.wav");//6
        commandAudioArray.add(path+"SAG2.wav");//7
        commandAudioArray.add(path+"SAG3.wav" );//8
        commandAudioArray.add(path+"yolun_sonunda_saga.wav");//9

        commandAudioArray.add(path+"sola_keskin.wav");//10
        commandAudioArray.add(path+"en_sola_don.wav");//11
        commandAudioArray.add(path+"sola_donun.wav" );//12
        commandAudioArray.add(path+"solda_kalin.wav");//13
        commandAudioArray.add(path+"soldan_devam_edin.wav");//14
        commandAudioArray.add(path+"SOL1.wav");//15
        commandAudioArray.add(path+"SOL2.wav");//16
        commandAudioArray.add(path+"SOL3.wav");//17
        commandAudioArray.add(path+"yolun_sonunda_sola.wav");//18

        commandAudioArray.add(path+"ortadandevamedin.wav");//19

        commandAudioArray.add(path+"duzkarsiyoladevamedin.wav");//20

        commandAudioArray.add(path+"hedefinize_ulasacaksiniz.wav");//21
        commandAudioArray.add(path+"hedefinize_vardiniz.wav");//22

        commandAudioArray.add(path+"D.wav");//23
        commandAudioArray.add(path+"D01.wav");
        commandAudioArray.add(path+"D02.wav");
        commandAudioArray.add(path+"D03.wav");
        commandAudioArray.add(path+"D04.wav");
        commandAudioArray.add(path+"D05.wav");
        commandAudioArray.add(path+"D06.wav");
        commandAudioArray.add(path+"D07.wav");
        commandAudioArray.add(path+"D08.wav");
        commandAudioArray.add(path+"D09.wav");
        commandAudioArray.add(path+"D10.wav");
        commandAudioArray.add(path+"D11.wav");
        commandAudioArray.add(path+"D12.wav");//35

        commandAudioArray.add(path+"U_donusu_yapin.wav");//36
        commandAudioArray.add(path+"SONRA.wav");//37

        commandAudioArray.add(path+"bunu_takiben.wav");//38
        commandAudioArray.add(path+"servisyolundan.wav");//39
        commandAudioArray.add(path+"alt_gecit.wav");//40
        commandAudioArray.add(path+"ust_gecit.wav");//41
        commandAudioArray.add(path+"saga_baglanti.wav");//42
        commandAudioArray.add(path+"sola_baglanti.wav");//43
        commandAudioArray.add(path+"tunele_giriyorsunuz.wav");//44
        commandAudioArray.add(path+"TUNELDE.wav");//45
        commandAudioArray.add(path+"tunelden_sonra.wav");//46


        commandAudioArray.add(path+"hizinizsuratlimitindenfazladir.wav");//47
        commandAudioArray.add(path+"duz_gidin.wav");//48

        commandAudioArray.add(path+"BOYUNCA.wav");//49


        // Distance indices 0 to 8 are kilometre steps, and index 9 onwards are metre steps
        // starting at 50M.
        distanceAudioArray.add(path+"1KM.wav");//0
        distanceAudioArray.add(path+"2KM.wav");//1
        distanceAudioArray.add(path+"3KM.wav");//2
        distanceAudioArray.add(path+"4KM.wav");//3
        distanceAudioArray.add(path+"5KM.wav");//4
        distanceAudioArray.add(path+"6KM.wav");//5
        distanceAudioArray.add(path+"7KM.wav");//6
        distanceAudioArray.add(path+"8KM.wav");//7
        distanceAudioArray.add(path+"9KM.wav");//8
        distanceAudioArray.add(path+"50M.wav");//9
        distanceAudioArray.add(path+"100M.wav");
        distanceAudioArray.add(path+"150M.wav");
        distanceAudioArray.add(path+"200M.wav");
        distanceAudioArray.add(path+"250M.wav");
        distanceAudioArray.add(path+"300M.wav");
        distanceAudioArray.add(path+"350M.wav");
        distanceAudioArray.add(path+"400M.wav");
        distanceAudioArray.add(path+"450M.wav");
        distanceAudioArray.add(path+"500M.wav");
        distanceAudioArray.add(path+"600M.wav");
        distanceAudioArray.add(path+"700M.wav");
        distanceAudioArray.add(path+"800M.wav");
        distanceAudioArray.add(path+"900M.wav");
        distanceAudioArray.add(path+"1000M.wav");
        distanceAudioArray.add(path+"1100M.wav");
        distanceAudioArray.add(path+"1200M.wav");
        distanceAudioArray.add(path+"1300M.wav");
        distanceAudioArray.add(path+"1400M.wav");
        distanceAudioArray.add(path+"1500M.wav");
        distanceAudioArray.add(path+"1600M.wav");
        distanceAudioArray.add(path+"1700M.wav");
        distanceAudioArray.add(path+"1800M.wav");
        distanceAudioArray.add(path+"1900M.wav");
        distanceAudioArray.add(path+"2000M.wav");
        distanceAudioArray.add(path+"2500M.wav");
        distanceAudioArray.add(path+"3000M.wav");
        distanceAudioArray.add(path+"3500M.wav");
        distanceAudioArray.add(path+"4000M.wav");
        distanceAudioArray.add(path+"4500M.wav");




    }
    /**
     * Uses the "audio2" folder and hashtables keyed by explicit numbers, so the keys are sparse:
     * commands use 1 to 9 and 100 to 102, distances use 0 to 19. initialize does not call this
     * method.
     */
    static void InitAudios(String foldername) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + foldername + "/audio2/";
        sonraAudio = path + "sonra.wav";

        commandAudios = new Hashtable<Integer, String>();
        commandAudios.put(1, path+"saga_donun.wav");
        commandAudios.put(2, path+"sola_donun.wav");
        commandAudios.put(3, path+"saga_keskin.wav");
        commandAudios.put(4, path+"sola_keskin.wav");
        commandAudios.put(5, path+"u_yap.wav");
        commandAudios.put(6, path+"sagda_kalin.wav");
        commandAudios.put(7, path+"solda_kalin.wav");
        commandAudios.put(8, path+"sagdan_devam_edin.wav");
        commandAudios.put(9, path+"soldan_devam_edin.wav");
        commandAudios.put(100, path+"hedefinize_ulasacaksiniz.wav");
        commandAudios.put(101, path+"hedefinize_vardiniz.wav");

        commandAudios.put(102, path+"test.wav");

        distanceAudios = new Hashtable<Integer, String>();
        distanceAudios.put(0, path+"m100.wav");
        distanceAudios.put(1, path+"m200.wav");
        distanceAudios.put(2, path+"m300.wav");
        distanceAudios.put(3, path+"m400.wav");
        distanceAudios.put(4, path+"m500.wav");
        distanceAudios.put(5, path+"m600.wav");
        distanceAudios.put(6, path+"m700.wav");
        distanceAudios.put(7, path+"m800.wav");
        distanceAudios.put(8, path+"m900.wav");
        distanceAudios.put(9, path+"m1000.wav");
        distanceAudios.put(10, path+"m1100.wav");
        distanceAudios.put(11, path+"m1200.wav");
        distanceAudios.put(12, path+"m1300.wav");
        distanceAudios.put(13, path+"m1400.wav");
        distanceAudios.put(14, path+"m1500.wav");
        distanceAudios.put(15, path+"m1600.wav");
        distanceAudios.put(16, path+"m1700.wav");
        distanceAudios.put(17, path+"m1800.wav");
        distanceAudios.put(18, path+"m1900.wav");
        distanceAudios.put(19, path+"m2000.wav");
    }
    /**
     * Needs the context stored by initialize. requestLocationUpdates throws SecurityException
     * without location permission and needs a thread with a Looper.
     */
    static void InitGps() {

        // already started, nothing to do
        if(isLocationManagerStarted){
            return;
        }

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new YolbilLocationListener();
        // Cleared before the providers are registered, so the listener starts without any earlier
        // GPS state.
        YolbilLocationListener.lastPositionProvidedByGPS = false;

        // The same listener receives both network and GPS updates; a minimum time and distance of
        // 0 ask for every update either provider reports.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);


        isLocationManagerStarted = true;

    }

}
