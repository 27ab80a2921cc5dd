/*
 * Static bridge between Android and the native yolbiljni map engine: it loads the library,
 * declares the native entry points and keeps the process-wide state they work on, such as the
 * context, GL view, tile folder, event handlers, location listener and label fonts. A foreground
 * session starts with initialize, which checks the map files under external storage, runs the
 * native license check, and builds a GLES 2 GLSurfaceView in dirty-only render mode, then starts
 * location updates and builds the audio path lists. initializeForBackground runs native setup,
 * order loading, location and audio steps without any view. Methods taking feature IDs, tap
 * coordinates or event codes turn them into Java objects and hand them to the registered
 * IEventHandler. Most methods read context, glView, eventHandler or Orders, so one of the
 * initialize methods must run first.
 */
package com.evmeno.yolbilnativemodule;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evmeno.yolbilnativemodule.mapqueries.PoiQueryFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import jsqlite.Database;
import jsqlite.Stmt;

/**
 * Every member is static, so there is one engine state per process and each initialize call
 * overwrites the fields below rather than creating a separate map.
 */
final public class Yolbil {	
	/**
	 * Set by the four-argument initialize and passed on to the renderer and to InitAudios_NEW.
	 */
	private static String yolbilFolderName;
	/**
	 * initializeForBackground replaces this with a new list before LoadOrders runs, and addToOrder
	 * appends to it, so it must be non-null before any order item arrives.
	 */
	public static ArrayList<OrderItem> Orders;
	/**
	 * Built as dataPath + "/tile/" with a trailing slash so the tile loaders can append
	 * "z/x/y.jpg" directly; for folder "yolbildata" and z=12, x=2400, y=1500 the file is <external
	 * storage>/yolbildata/tile/12/2400/1500.jpg.
	 */
	static String tileDataPath;
	private static String dataPath;
	/**
	 * initialize sets this to false and initializeForBackground sets it to true.
	 */
	static boolean isBackground = false;
	static IBackgroundEventHandler backgroundEventHandler;
	public static boolean isGesturesEnabled;
	public static Context context;
	/**
	 * Created by initialize; the tile loaders queue work on it and ForceToDraw asks it to render,
	 * so these need a successful initialize first.
	 */
	static GLSurfaceView glView;
	/**
	 * Passed to the native license check inside initialize, so a change through setUpdateServer
	 * only matters if made before that call.
	 */
	static String updateServer = "https://license.example/lisans/ajax";
	static LocationManager locationManager;
	static LocationListener locationListener;
	/**
	 * Every initialize resets this to false; initializeForBackground sets it to true as its last
	 * step, after the loaded callback has run.
	 */
	static boolean isMapLoaded;
	/**
	 * Guards InitGps so repeated calls do not register a second listener; destroy clears it after
	 * removing updates.
	 */
	static boolean isLocationManagerStarted = false;
	public static GL10 gl;
	/**
	 * Filled by InitAudios_NEW; the position of each path in these lists is its index.
	 */
	static List<String> commandAudioArray;
	static List<String> distanceAudioArray;
	
	/**
	 * Each label that is non-null is sent to the native side by loadFonts under its own font slot,
	 * from 0 for orders to 4 for the default.
	 */
	static Label orderLabel;
	static Label networkLabel;
	static Label poiLabel;
	static Label regionLabel;
	static Label defaultLabel;
	
	static native void InitializeApi(String tilePath);
	static native void SetBackgroundMode();
	
	/**
	 * Runs once when the class is first initialized, before any native method here can be called;
	 * if the library cannot be loaded, the class fails to initialize and none of its methods can
	 * be used.
	 */
	static
	{
		System.loadLibrary("yolbiljni");
	}

	static native void OpenGLInitialize(int width, int height);
	static native void OpenGLUpdate();
	static native void ForceOpenGLToDraw();
	static native void Drag(float lastX, float lastY, float newX, float newY);
	static native void MultiTouch(float lastX, float lastY, float newX, float newY, float lastX1, float lastY1, float newX1, float newY1);
	static native void LongPress(float x, float y);
	static native void Tap(float x, float y);
	static native void Tilt(float angle);
	private static native boolean LoadOrderItem(int index);
	static native void MapMove(float x,float y);
	static native void MapZoom(float u);
	static native void MapRotate(float u);
	/**
	 * Takes the current time in whole seconds, as computed in initialize.
	 */
	static native void CheckForLicenseNEW(int userID, String IMEI, String licDir, String serverAdress,long currentSeconds);
	static native void CheckForLicenseGPS(long currentSeconds);
	public static native MapState GetMapState();
	static native int AddMarker(double lat, double lng, boolean isEnabled, String text, float scale);
	static native boolean RemoveMarker(int id);
	static native int AddPolyline(double[] latitudes, double[] longitudes , boolean isEnabled, String text, float red, float green, float blue, float alpha, float lineWidth, float animationWidth, float animationSpeed, float animationPeriod, boolean drawBorder, boolean drawArrow, float PositionOfFirstArrow, float distanceOfTwoArrows);
	static native boolean RemovePolyline(int id);
	static native int AddPolygon(double[] latitudes, double[] longitudes , float red, float green, float blue, float alpha, float borderRed, float borderGreen, float borderBlue, float borderAlpha, boolean drawBorder, boolean isFilled, float borderWidth, float animationHeight);
	static native boolean RemovePolygon(int id);
	static native int AddPolygon(float[] xcoords, float[] ycoords, float red, float green, float blue, float opacity,
			float borderWidth, float borderOpacity, float extrudeHeight, float zoomEnabled);
	static native int AddPolyline(float[] xcoords, float[] ycoords, float red, float green, float blue, float opacity);

	/**
	 * These navigation markers are read back by the getters when a pick reports one of the fixed
	 * navigation IDs.
	 */
	static native void AddNavigationFromMarker(float latitude, float longitude);
	static native Point GetNavigationFromMarker();
	static native void RemoveNavigationFromMarker();
	static native void AddNavigationToMarker(float latitude, float longitude);
	static native Point GetNavigationToMarker();
	static native void RemoveNavigationToMarker();
	static native void AddNavigationGpsMarker(float latitude, float longitude);
	static native Point GetNavigationGpsMarker();
	static native void RemoveNavigationGpsMarker();
	
	
	static native void EnablePoiCategoryFilter();
	static native void DisablePoiCategoryFilter();
	static native void SetPoiCategoryFilter(int category, boolean state);
	
	static native void EnablePoi();
	static native void DisablePoi();
	
	static native void EnableLandUse();
	static native void DisableLandUse();
	
	static native void EnableBuilding();
	static native void DisableBuilding();
	
	static native void EnableTile();
	static native void DisableTile();
	
	static native void RotationEnabled(boolean state);
	static native void SetPickThresholdMultiplier(float multiplier);
	static native void SetTilePath(String path);
	static native void DrawBuilding2D(boolean state);
	
	static native void SetFontFromAsset(String assetPath, String fileName, int index, AssetManager mngr, float r, float g, float b, float stroke_r, float stroke_g, float stroke_b);
	static native void SetFontFromFile(String path, String fileName, int index, float r, float g, float b, float stroke_r, float stroke_g, float stroke_b);
	
	static native Poi GetPoi(int id);
	static native Network GetNetwork(int id);
	static native void SetEventToLayer(int id, int type);
	static native void RemoveEventFromLayer(int id, int type);
	static native NavigationCommandV2 QueryManifestDataNEW(float latitude, float longitude, float radius);

	static native void SetCustomSpriteDimensions(int width, int height);
	
	/**
	 * Longitude comes before latitude here; the Java wrappers pass point.x as longitude and
	 * point.y as latitude.
	 */
	static native int QueryNearestPOIWithQueryFilter(int[] categories, boolean filterByCategory, int maxDistance, int minCount, double lng, double lat);
	static native int[] QueryNearPOIsWithQueryFilter(int[] categories, boolean filterByCategory, int maxDistance, int minCount, int maxCount, double lng, double lat);

	/**
	 * Wraps the world and screen coordinates in Points and hands them to eventHandler, so the
	 * handler must have been set by initialize before any tap arrives.
	 */
	private static void CallbackTap(float wx, float wy, float sx, float sy)
	{
		eventHandler.mapTapped(new Point(wx, wy), new Point(sx,sy));
		Log.i("yolbil_logcat","tap has called"+Float.toString(wx)+"  "+Float.toString(wy)+"  "+Float.toString(sx)+"  "+Float.toString(sy));
	}
	private static void CallbackLongPress(float wx, float wy, float sx, float sy)
	{
		eventHandler.mapLongPressed(new Point(wx, wy), new Point(sx,sy));
		Log.i("yolbil_logcat","long press  called"+Float.toString(wx)+"  "+Float.toString(wy)+"  "+Float.toString(sx)+"  "+Float.toString(sy));
		
	}
	
	/**
	 * The three arrays are parallel: entry idx of featureIDs is read with entry idx of
	 * featureTypes, and the type picks where the object comes from. Type 0 is the polygon array, 1
	 * the marker list, 2 a native POI, 3 the polyline array, 4 a native network, and 5 a
	 * navigation marker. Any other type is treated as a custom layer key. A hit that resolves to
	 * nothing adds no entry, so the result can be shorter than featureIDs, and the order of hits
	 * is kept.
	 */
	private static void CallbackFeaturePickByTap(int[] featureIDs, float[] featureDistances, int[] featureTypes, float wx, float wy, float sx, float sy)
	{
		ArrayList<Object> result = new ArrayList<Object>();
        
        // featureTypes must be at least as long as featureIDs, since both are indexed with idx.
        for(int idx = 0 ; idx < featureIDs.length; idx++)
        {
        	switch(featureTypes[idx])
        	{
        	case 0:
        		// The feature ID is used directly as an array index, so it must lie inside
        		// polygonList.
        		result.add(PolygonLayer.polygonList[featureIDs[idx]]);
        		break;
        	case 1:
        		result.add(MarkerLayer.markerList.get(featureIDs[idx]));
        		break;
        	case 2:
        		result.add(GetPoi(featureIDs[idx]));
        		break;
        	case 3:
        		result.add(PolylineLayer.polylineList[featureIDs[idx]]);        		
        		break;        		
        	case 4:
        		result.add(GetNetwork(featureIDs[idx]));
        		break;
        	case 5:
        		// The three fixed IDs each select one navigation marker, built from its current
        		// position; a type-5 hit with any other ID adds nothing.
        		if(featureIDs[idx] == 125)
        		{
        			result.add(new Marker(GetNavigationFromMarker(), MarkerType.NavigationFromMarker));
        		}
        		if(featureIDs[idx] == 126)
        		{
        			result.add(new Marker(GetNavigationToMarker(), MarkerType.NavigationToMarker));
        		}
        		if(featureIDs[idx] == 106)
        		{
        			result.add(new Marker(GetNavigationGpsMarker(), MarkerType.GpsMarker));
        		}
        		break;
			default:
				// The type number itself is the key looked up in CustomLayerList; with no layer
				// registered for it, the hit is skipped.
				CustomLayer layer = CustomLayerList.get(featureTypes[idx]);
				if(layer == null)
					break;
				
				Database database = CustomLayerList.getDatabaseHandle(layer.getDatabasePath());
				// Without an open database handle for the layer's file, the hit is skipped rather
				// than reported.
				if(database == null)
					break;
				
				// The column list is built in getDbFieldsList order, and the same order is used
				// below to read each column by position j.
				StringBuilder stringBuilder = new StringBuilder("SELECT ");							
				List<CustomLayer.DbField> fields = layer.getDbFieldsList();

				for(CustomLayer.DbField field : fields)
				{
					stringBuilder.append(field.columnName);
					stringBuilder.append(", ");
				}
				
				// Cuts the trailing ", ". For columns a and b the builder holds "SELECT a, b, ",
				// and this leaves "SELECT a, b". The code assumes the layer has at least one
				// field.
				String query = (String) stringBuilder.subSequence(0, stringBuilder.length() - 2);
	    		try {
	    			// Only the ROWID is bound as a parameter; table and column names come from the
	    			// layer definition and are joined into the SQL text.
	    			Stmt stmt = database.prepare(query + " FROM " + layer.getTableName() + " WHERE ROWID = ?");
	    			try {
	    			stmt.bind(1, featureIDs[idx]);

	    			// step returns true only if a row with that ROWID exists; otherwise this hit
	    			// adds nothing to the result.
	    			if(stmt.step())
	    			{
	    				Feature f = new Feature();
	    				// j is the result column index and must advance for every field, including
	    				// ones whose type is not read, so that it stays aligned with the SELECT
	    				// list.
	    				int j = 0;
	    				f.referenceLayer = layer;
	    				for(CustomLayer.DbField field : fields)
	    				{
	    					switch(field.dataType)
	    					{
	    					case BLOB:
	    						f.attributes.put(field.fieldName, new CustomLayer.DbValue(field, stmt.column_bytes(j)));
	    						break;
	    					case INTEGER:
	    						f.attributes.put(field.fieldName, new CustomLayer.DbValue(field, stmt.column_int(j)));
	    						break;
	    					case REAL:
	    						f.attributes.put(field.fieldName, new CustomLayer.DbValue(field, stmt.column_double(j)));
	    						break;
	    					case TEXT:
								f.attributes.put(field.fieldName, new CustomLayer.DbValue(field, stmt.column_string(j)));
								break;
	    					// Geometry is stored as a string and parsed by the reader that matches
	    					// the layer subclass; for a layer of any other class, this field gets
	    					// no attribute.
	    					case GEOMETRY:
								if(layer instanceof CustomMarkerLayer)
									f.attributes.put(field.fieldName, new CustomLayer.DbValue(field, CustomLayer.readMarkerGeometry(stmt.column_string(j))));
								else if(layer instanceof CustomPolylineLayer)
									f.attributes.put(field.fieldName, new CustomLayer.DbValue(field, CustomLayer.readPolylineGeometry(stmt.column_string(j))));
								else if(layer instanceof CustomPolygonLayer)
									f.attributes.put(field.fieldName, new CustomLayer.DbValue(field, CustomLayer.readPolygonGeometry(stmt.column_string(j))));
	    						break;
							default:
								break;
	    					}    					
	    					j++;
	    				}
    					result.add(f);
	    			}
	    			// Closed whenever prepare succeeded, even when bind or step throws. On a jsqlite
	    			// exception the feature is skipped and the loop goes on with the next hit.
	    			} finally {
	    			stmt.close();
	    			}
	    		} catch (jsqlite.Exception e) {
	    			e.printStackTrace();
	    		}
			}
        			            	
        }
        
		// The handler is called even when no hit resolved, in which case it gets an empty list.
		eventHandler.featurePickedByTapping(result, new Point(wx, wy), new Point(sx,sy));
		
	}
	/**
	 * Resolves hits in the same way as the tap version and reports them to
	 * featurePickedByLongPressing instead. Type 5 uses an else-if chain here, which gives the same
	 * outcome because the three IDs are distinct.
	 */
	private static void CallbackFeaturePickByLongPress(int[] featureIDs, float[] featureDistances, int[] featureTypes, float wx, float wy, float sx, float sy)
	{

		ArrayList<Object> result = new ArrayList<Object>();
        // As with taps, featureTypes must cover every index of featureIDs.
        for(int idx = 0 ; idx < featureIDs.length; idx++)
        {
        	switch(featureTypes[idx])
        	{
        	case 0:
        		result.add(PolygonLayer.polygonList[featureIDs[idx]]);
        		break;
        	case 1:
        		result.add(MarkerLayer.markerList.get(featureIDs[idx]));
        		break;
        	case 2:
        		result.add(GetPoi(featureIDs[idx]));
        		break;
        	case 3:
        		result.add(PolylineLayer.polylineList[featureIDs[idx]]);
        		break;
        	case 4:
        		result.add(GetNetwork(featureIDs[idx]));
        		break;
           	case 5:
           		if(featureIDs[idx] == 125)
        		{
        			result.add(new Marker(GetNavigationFromMarker(), MarkerType.NavigationFromMarker));
        		}
        		else if(featureIDs[idx] == 126)
        		{
        			result.add(new Marker(GetNavigationToMarker(), MarkerType.NavigationToMarker));
        		}
           		else if(featureIDs[idx] == 106)
           		{
           			result.add(new Marker(GetNavigationGpsMarker(), MarkerType.GpsMarker));
           		}
           		break;
			default:
				// The type number is again the custom layer key; missing layers and missing
				// database handles both skip the hit.
				CustomLayer layer = CustomLayerList.get(featureTypes[idx]);
				if(layer == null)
					break;
				
				Database database = CustomLayerList.getDatabaseHandle(layer.getDatabasePath());
				if(database == null)
					break;
				
				StringBuilder stringBuilder = new StringBuilder("SELECT ");							
				List<CustomLayer.DbField> fields = layer.getDbFieldsList();

				for(CustomLayer.DbField field : fields)
				{
					stringBuilder.append(field.columnName);
					stringBuilder.append(", ");
				}
				
				// Same trimming as in the tap path: "SELECT a, b, " becomes "SELECT a, b".
				String query = (String) stringBuilder.subSequence(0, stringBuilder.length() - 2);
	    		try {
	    			Stmt stmt = database.prepare(query + " FROM " + layer.getTableName() + " WHERE ROWID = ?");
	    			try {
	    			stmt.bind(1, featureIDs[idx]);

	    			if(stmt.step())
	    			{
	    				Feature f = new Feature();
	    				// Column position j advances once per field so that it matches the order
	    				// of the SELECT list.
	    				int j = 0;
	    				f.referenceLayer = layer;
	    				for(CustomLayer.DbField field : fields)
	    				{
	    					switch(field.dataType)
	    					{
	    					case BLOB:
	    						f.attributes.put(field.fieldName, new CustomLayer.DbValue(field, stmt.column_bytes(j)));
	    						break;
	    					case INTEGER:
	    						f.attributes.put(field.fieldName, new CustomLayer.DbValue(field, stmt.column_int(j)));
	    						break;
	    					case REAL:
	    						f.attributes.put(field.fieldName, new CustomLayer.DbValue(field, stmt.column_double(j)));
	    						break;
	    					case TEXT:
								f.attributes.put(field.fieldName, new CustomLayer.DbValue(field, stmt.column_string(j)));
								break;
	    					case GEOMETRY:
								if(layer instanceof CustomMarkerLayer)
									f.attributes.put(field.fieldName, new CustomLayer.DbValue(field, CustomLayer.readMarkerGeometry(stmt.column_string(j))));
								else if(layer instanceof CustomPolylineLayer)
									f.attributes.put(field.fieldName, new CustomLayer.DbValue(field, CustomLayer.readPolylineGeometry(stmt.column_string(j))));
								else if(layer instanceof CustomPolygonLayer)
									f.attributes.put(field.fieldName, new CustomLayer.DbValue(field, CustomLayer.readPolygonGeometry(stmt.column_string(j))));
	    						break;
							default:
								break;
	    					}    					
	    					j++;
	    				}
    					result.add(f);
	    			}
	    			} finally {
	    			// The statement is closed whenever prepare succeeded, and a jsqlite exception
	    			// only drops this one hit.
	    			stmt.close();
	    			}
	    		} catch (jsqlite.Exception e) {
	    			e.printStackTrace();
	    		}
			}                
        }
        
        // Reported even when the list is empty, with the same world and screen points that came
        // in.
        eventHandler.featurePickedByLongPressing(result, new Point(wx,wy), new Point(sx,sy));
		
	}

    // Loads the tile on the GL thread and waits for the result
    static boolean LoadTileOutsideEX(final int x, final int y, final int z, final int outTex) {
        // Decoding and upload happen on the GL thread while the caller blocks on the FutureTask,
        // so this method must not be called from the GL thread itself: get would wait for a task
        // that thread can never run.
        System.err.println("x = [" + x + "], y = [" + y + "], z = [" + z + "], textureName = [" + outTex + "]");
        // The path order is z, then x, then y: z=12, x=2400, y=1500 gives tileDataPath +
        // "12/2400/1500.jpg".
        final String tilePath = tileDataPath + z + "/" + x + "/" + y + ".jpg";
        File f = new File(tilePath);
        // A missing file returns false at once, with no GL work queued.
        if(f.exists()) {
            FutureTask<Boolean> futureTask = new FutureTask<Boolean>(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Bitmap bmp = BitmapFactory.decodeFile(tilePath);
                    // decodeFile returns null for a file it cannot decode, and the task then
                    // reports false without touching the texture.
                    if (bmp == null) {
                        return false;
                    }
                    // Texture unit 0 is made active before binding, so outTex is attached to unit
                    // 0.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outTex);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                            GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                            GLES20.GL_LINEAR);


                    // Clamping keeps samples at the tile border from wrapping around to the
                    // opposite edge of the same texture.
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);


                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
                    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                    // texImage2D has already copied the pixels to GL, so the bitmap memory can be
                    // freed here.
                    bmp.recycle();

                    return true;
                }
            });
            glView.queueEvent(futureTask);
            try {
                // Blocks until the GL thread has run the task; an exception thrown in the task, or
                // an interrupt, makes the result false.
                return futureTask.get();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        } else return false;

    }

    /**
     * Synchronized on the class, and it only queues the work: it returns true at once, before the
     * file is decoded, so true does not mean the texture was filled. There is no existence check,
     * and a missing or unreadable file just makes the queued task return early.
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
     * Runs GL calls on the calling thread, so it needs a current GL context, which is normally the
     * renderer thread. It sets only the filters, leaves the wrap modes as they were, and unbinds
     * the texture afterwards.
     */
    static boolean LoadTile(int x, int y, int z, int outTex) {

        String tilePath = tileDataPath + z + "/" + x + "/" + y + ".jpg";


        File f = new File(tilePath);
        // Returns false without GL work when the tile file is absent.
        if(f.exists()) {
            Bitmap bmp = BitmapFactory.decodeFile(tilePath);
            if (bmp == null) {
                return false;
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outTex);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            bmp.recycle();

            return true;
        }else return false;
    }

	/**
	 * Waits up to 20 ms for the renderer lock only to check that the renderer is free. It releases
	 * the lock at once, then asks the native side to draw and the view to render. If the lock is
	 * still busy after 20 ms, or the thread is interrupted, no draw is requested.
	 */
	public static void ForceToDraw()
	{
		try {
			if(YolbilRenderer.LOCK.tryLock(20, TimeUnit.MILLISECONDS))
			{
				YolbilRenderer.LOCK.unlock();
				Yolbil.ForceOpenGLToDraw();
				// The view uses RENDERMODE_WHEN_DIRTY, so nothing is drawn until requestRender is
				// called.
				glView.requestRender();
			}
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Feeds a fabricated "gps" fix to the active listener on the calling thread, with Point.x used
	 * as longitude and Point.y as latitude. It does nothing when no listener is registered, such
	 * as after destroy.
	 */
	public static void sendMockGPSUpdate(Point worldPosition)
	{
		if(locationListener != null)
		{
			Location location = new Location("gps");
			location.setTime(System.currentTimeMillis());
			location.setLongitude(worldPosition.x);
			location.setLatitude(worldPosition.y);
			locationListener.onLocationChanged(location);
		}
	}
	
	/**
	 * Takes effect for the license check of the next initialize call.
	 */
	public static void setUpdateServer(String updateServer)
	{
		Yolbil.updateServer = updateServer;
	}
	
	/**
	 * Uses "yolbildata" as the data folder under external storage.
	 */
	public static GLSurfaceView initialize(Context context, IEventHandler eventHandler, int projectId)
	{
		isMapLoaded = false;
		return initialize(context, eventHandler,"yolbildata",projectId);
		
	}
	public static GLSurfaceView initialize(Activity context, IEventHandler eventHandler, int relativeLayoutId,int rootView, int projectId)
	{
		isMapLoaded = false;
		GLSurfaceView map = initialize(context, eventHandler,"yolbildata",projectId);		
		
		if(map == null)
		{
			return null;
		}
		
		// rootView must identify a RelativeLayout in this activity, otherwise the cast throws.
		RelativeLayout main = (RelativeLayout) context.findViewById(rootView);
		main.addView(map);
		// The map was appended last, and each bringChildToFront(getChildAt(0)) moves the first
		// child to the end. For [A, B, map], mapIndex is 2: the first pass gives [B, map, A] and
		// the second gives [map, A, B]. The map ends at index 0, under the other views, which keep
		// their order.
		ViewGroup mvg = (ViewGroup)map.getParent();
		int mapIndex = mvg.indexOfChild(map);
		for (int i = 0; i < mapIndex; i++) {
			mvg.bringChildToFront(mvg.getChildAt(0));				
		}		
		return map;
	}
	
	public static GLSurfaceView initialize(Activity context, IEventHandler eventHandler, int relativeLayoutId,int rootView,String yolbilDataFolderName, int projectId)
	{
		isMapLoaded = false;
		// Same as the previous overload, except that the data folder name comes from the caller.
		GLSurfaceView map = initialize(context, eventHandler,yolbilDataFolderName,projectId);		
		
		if(map == null)
		{
			return null;
		}
		
		RelativeLayout main = (RelativeLayout) context.findViewById(rootView);
		main.addView(map);
		ViewGroup mvg = (ViewGroup)map.getParent();
		int mapIndex = mvg.indexOfChild(map);
		for (int i = 0; i < mapIndex; i++) {
			mvg.bringChildToFront(mvg.getChildAt(0));				
		}		
		return map;
	}

	public static GLSurfaceView initialize(Context context, IEventHandler eventHandler,String yolbilDataFolderName, int projectId)
	{		
		// The data folder lives directly under external storage.
		String assetfolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + yolbilDataFolderName;
		dataPath = assetfolder;
		Yolbil.context = context;
		
		// When the map files are missing, this returns null before tileDataPath, eventHandler and
		// glView are set, so callers must check for null and must not use the tile or draw
		// methods.
		if(!FileControl.mapFilesExist(context, assetfolder))
		{
			Log.w("yolbil_logcat", "MapView(GLSurfaceView) will return null because map file/files doesn't exist");
			return null;
		}		
		tileDataPath = dataPath + "/tile/";
        String imei;
        // An exception while reading the device ID, or a null result, both fall back to the fixed
        // string below.
        try{
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
            if(imei == null)
            	imei = "111111111111111";
        } catch (Exception ex) {
            imei = "111111111111111";
        }
        yolbilFolderName = yolbilDataFolderName;
        isBackground = false;
		// The handler is stored before the license check, so a license failure reported through
		// NoLicenseFoundSignal finds it set.
		Yolbil.eventHandler = eventHandler;
		
		// The current time is passed as whole seconds since the epoch.
		CheckForLicenseNEW(projectId, imei, assetfolder, updateServer, System.currentTimeMillis() / 1000L);	
		
		glView = new GLSurfaceView(context);
		// Requests an OpenGL ES 2 context, which the GLES20 calls in the tile loaders rely on.
		glView.setEGLContextClientVersion(2);
		glView.setEGLConfigChooser(new OpenGLConfigurator());
		glView.setRenderer(new YolbilRenderer(yolbilFolderName));
		// Frames are drawn only on requestRender or surface changes, which is why ForceToDraw
		// calls requestRender.
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// Gestures are disabled before the touch listener is attached.
		Map.disableGestures();
		glView.setOnTouchListener(new YolbilGestureListener());		
		
		// InitGps reads the context stored above, so it must follow that assignment.
		InitGps();
		InitAudios_NEW(yolbilFolderName);   	
		
		return glView;
	}
	
    // For Background execution
    public static void initializeForBackground(Context context, IBackgroundEventHandler eventHandler) {
        // Uses "yolbildata" as the folder name.
        initializeForBackground(context, eventHandler, "yolbildata");
    }

    // For Background Execution
    public static void initializeForBackground(Context context, IBackgroundEventHandler eventHandler, String foldername) {
        // The background path skips the map-file check, the license call and the GL view, and
        // hands the folder path straight to the native API.
        isBackground = true;
        isMapLoaded = false;
        Yolbil.context = context;
        Yolbil.backgroundEventHandler = eventHandler;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + foldername;
        Log.i("yolbil_logcat", path);
        // The native API is initialized on the folder path first, and background mode is switched
        // on after it.
        InitializeApi(path);

        // Set backgroundMode
        SetBackgroundMode();

        // The list must exist before LoadOrders, because each loaded item is appended to it by
        // addToOrder.
        Orders = new ArrayList<OrderItem>();
        LoadOrders();
        InitGps();
        InitAudios_NEW(foldername);


        // The loaded callback runs before isMapLoaded becomes true.
        eventHandler.yolbilLoaded(context);

        isMapLoaded = true;
    }

	/**
	 * Copies the category IDs into an array of the same size, in the filter's iteration order; an
	 * empty filter gives a zero-length array.
	 */
	private static int[] getNativeCategoryIds(PoiQueryFilter filter) {
		int[] categories = new int[filter.getCategories().size()];
        int index = 0;
        if(filter.getCategories().size() > 0)
        {
        	for(PoiCategory poiCategory : filter.getCategories())
        	{
        		categories[index] = poiCategory.getId();
        		index++;
        	}
        }
		return categories;
	}

	public static Poi queryNearestPOIWithQueryFilter(PoiQueryFilter filter, Point point)
	{
		int[] categories = getNativeCategoryIds(filter);
		int closestPoi = QueryNearestPOIWithQueryFilter(categories, filter.isFilterByCategory(), filter.getMaxDistance(), filter.getMinCount(), point.x, point.y);
		// The native side returns -1 when it finds no POI, and this method then returns null.
		if(closestPoi != -1)
		{
			return GetPoi(closestPoi);
		}
		
		return null;		
	}
		   
	/**
	 * POIs are returned in the order of the native ID array; an empty array gives an empty list.
	 */
	public static List<Poi> queryNearPOIsWithQueryFilter(PoiQueryFilter filter, Point point)
	{
		List<Poi> result = new ArrayList<Poi>();
		
		int[] categories = getNativeCategoryIds(filter);
		int[] resultPois = QueryNearPOIsWithQueryFilter(categories, filter.isFilterByCategory(), filter.getMaxDistance(), filter.getMinCount(), filter.getMaxCount(), point.x, point.y);
		
		for(int nativePoiId : resultPois)
		{
			result.add(GetPoi(nativePoiId));
		}
		
		return result;
		
	}

	/**
	 * Waits up to 20 ms for the renderer lock and releases it at once; if the lock stays busy, the
	 * event is dropped. Only the three known codes reach the handler, and any exception, including
	 * one thrown by the handler, is printed and swallowed.
	 */
	private static void NavigationEvent(int eventCode)
	{
		try {
			if(YolbilRenderer.LOCK.tryLock(20, TimeUnit.MILLISECONDS))
			{
				YolbilRenderer.LOCK.unlock();
				switch(NavigationEventCode.getCode(eventCode))
				{
				case NAVIGATION_CALCULATION_FINISHED:
					eventHandler.navigationCalculationEnded();
					break;
				case NAVIGATION_WILL_RECALCULATE:
					eventHandler.navigationWillRecalculate();
					break;
				case NAVIGATION_STOPPED:
					eventHandler.navigationStopped();
					break;
				default:
					break;
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Set by the four-argument initialize; background sessions use backgroundEventHandler instead.
	 */
	static IEventHandler eventHandler;
	public static void NoLicenseFoundSignal(int failCode)
	{
		// Turns the native fail code into a LicenseFailCode and passes it to the foreground
		// handler.
		eventHandler.licenseIsNotValid(LicenseFailCode.get(failCode));
	}
	public static void resume()
	{
		// Starts location updates again only if they are not already running, for example after
		// destroy.
		InitGps();
	}
	public static void destroy()
	{
		// The media player is released first, even when location updates were never started.
		if(ManifestQuery.mediaPlayer != null)
		{
			ManifestQuery.mediaPlayer.release();
			ManifestQuery.mediaPlayer = null;
		}
		
		// When location updates were never started, destroy does no further work.
		if(!isLocationManagerStarted)
			return;
		
		Log.v("yolbil_logcat", "Yolbil Destroyed");
		YolbilLocationListener.lastPositionProvidedByGPS = false;
		if(locationManager == null)
		{
			Log.e("yolbil_logcat", "Location Manager is NULL");
			
		}
		else 
		{
			if(locationListener != null)
			{
				// On API 23 and above, if neither location permission is granted, the method
				// returns here, so locationManager and isLocationManagerStarted keep their values.
				if (Build.VERSION.SDK_INT >= 23) 
				{
					if(context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED 
							&& context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) 
					{
						return;
					}
				}
				locationManager.removeUpdates(locationListener);				
				Log.e("yolbil_logcat", "Updates removed from Location Manager");
				locationListener = null;
			}
		}
		locationManager = null;
		isLocationManagerStarted = false;
		
	}
	/**
	 * Types 0, 1 and 2 become City, Town and Village; any other value leaves o.type at its
	 * default. The item is appended to Orders, which must already exist.
	 */
	private static void addToOrder(int id, String name, int type, int parentId)
	{
		OrderItem o = new OrderItem();
		if(type == 0)
			o.type = OrderType.City;
		else if(type == 1)
			o.type = OrderType.Town;
		else if(type == 2)
			o.type = OrderType.Village;
		o.id = id;
		o.name = name;
		o.parentId = parentId;
		Orders.add(o);
	
	}
	
	
	/**
	 * Calls LoadOrderItem with 0, 1, 2 and so on, stopping after the first false. If items 0 to 2
	 * succeed and 3 fails, there are four calls.
	 */
	static void LoadOrders()
	{
		int i=0;
		boolean r;
		do
		{
			r = LoadOrderItem(i);
			i++;
		}
		while(r);	
	}
	/**
	 * Builds new lists of paths on every call, without checking that the files exist. A path's
	 * position in its list is its index, so inserting or reordering lines shifts every later index
	 * that callers rely on; the trailing numbers mark some of those positions.
	 */
	static void InitAudios_NEW(String foldername)
	{
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+foldername+"/audio/";
		commandAudioArray = new ArrayList<String>();
		distanceAudioArray = new ArrayList<String>();
		commandAudioArray.add(path+"start_nav.wav"); // 0
		commandAudioArray.add(path+"saga_keskin.wav"); // 1
		commandAudioArray.add(path+"en_saga_don.wav"); // 2
		commandAudioArray.add(path+"saga_donun.wav"); // 3
		commandAudioArray.add(path+"sagda_kalin.wav"); 
		commandAudioArray.add(path+"sagdan_devam_edin.wav"); 
		commandAudioArray.add(path+"SAG1.wav");
		commandAudioArray.add(path+"SAG2.wav");
		commandAudioArray.add(path+"SAG3.wav");
		commandAudioArray.add(path+"yolun_sonunda_saga.wav");
		commandAudioArray.add(path+"sola_keskin.wav"); // 10
		commandAudioArray.add(path+"en_sola_don.wav"); // 11
		commandAudioArray.add(path+"sola_donun.wav"); // 12
		commandAudioArray.add(path+"solda_kalin.wav"); 
		commandAudioArray.add(path+"soldan_devam_edin.wav");
		commandAudioArray.add(path+"SOL1.wav");
		commandAudioArray.add(path+"SOL2.wav");
		commandAudioArray.add(path+"SOL3.wav");
		commandAudioArray.add(path+"yolun_sonunda_sola.wav");
		commandAudioArray.add(path+"ortadandevamedin.wav");
		commandAudioArray.add(path+"duzkarsiyoladevamedin.wav"); // 20
		commandAudioArray.add(path+"hedefinize_ulasacaksiniz.wav");
		commandAudioArray.add(path+"hedefinize_vardiniz.wav"); // 22
		commandAudioArray.add(path+"D.wav");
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
		commandAudioArray.add(path+"D12.wav"); // 35
		commandAudioArray.add(path+"U_donusu_yapin.wav"); // 36
		commandAudioArray.add(path+"SONRA.wav"); // 37
		commandAudioArray.add(path+"bunu_takiben.wav"); // 38
		commandAudioArray.add(path+"servisyolundan.wav"); // 39
		commandAudioArray.add(path+"alt_gecit.wav"); // 40
		commandAudioArray.add(path+"ust_gecit.wav"); // 41
		commandAudioArray.add(path+"saga_baglanti.wav"); // 42
		commandAudioArray.add(path+"sola_baglanti.wav");// 43
		commandAudioArray.add(path+"tunele_giriyorsunuz.wav");// 44
		commandAudioArray.add(path+"TUNELDE.wav");// 45
		commandAudioArray.add(path+"tunelden_sonra.wav");// 46
		commandAudioArray.add(path+"hizinizsuratlimitindenfazladir.wav");// 47
		commandAudioArray.add(path+"duz_gidin.wav");// 48
		commandAudioArray.add(path+"BOYUNCA.wav");
		
		
		// Distance clips follow the same rule: their indices come from this order, with kilometre
		// steps first and then metre steps.
		distanceAudioArray.add(path+"1KM.wav"); // 0
		distanceAudioArray.add(path+"2KM.wav"); // 1
		distanceAudioArray.add(path+"3KM.wav"); // 2
		distanceAudioArray.add(path+"4KM.wav"); // 3
		distanceAudioArray.add(path+"5KM.wav");
		distanceAudioArray.add(path+"6KM.wav"); // 5
		distanceAudioArray.add(path+"7KM.wav");
		distanceAudioArray.add(path+"8KM.wav"); // 7
		distanceAudioArray.add(path+"9KM.wav");
		distanceAudioArray.add(path+"50M.wav");
		distanceAudioArray.add(path+"100M.wav"); // 10
		distanceAudioArray.add(path+"150M.wav"); // 11
		distanceAudioArray.add(path+"200M.wav"); // 12
		distanceAudioArray.add(path+"250M.wav"); // 13
		distanceAudioArray.add(path+"300M.wav");
		distanceAudioArray.add(path+"350M.wav"); // 15
		distanceAudioArray.add(path+"400M.wav"); // 16
		distanceAudioArray.add(path+"450M.wav"); // 17
		distanceAudioArray.add(path+"500M.wav"); // 18
		distanceAudioArray.add(path+"600M.wav"); // 19
		distanceAudioArray.add(path+"700M.wav"); // 20
		distanceAudioArray.add(path+"800M.wav"); // 21
		distanceAudioArray.add(path+"900M.wav"); // 22
		distanceAudioArray.add(path+"1000M.wav"); // 23
		distanceAudioArray.add(path+"1100M.wav"); // 24
		distanceAudioArray.add(path+"1200M.wav"); // 25
		distanceAudioArray.add(path+"1300M.wav"); // 26
		distanceAudioArray.add(path+"1400M.wav"); // 27
		distanceAudioArray.add(path+"1500M.wav"); // 28		
		distanceAudioArray.add(path+"1600M.wav"); // 29
		distanceAudioArray.add(path+"1700M.wav"); // 30
		distanceAudioArray.add(path+"1800M.wav"); // 31		
		distanceAudioArray.add(path+"1900M.wav"); // 32
		distanceAudioArray.add(path+"2000M.wav"); // 33
		distanceAudioArray.add(path+"2500M.wav"); // 34
		distanceAudioArray.add(path+"3000M.wav"); // 35
		distanceAudioArray.add(path+"3500M.wav"); // 36
		distanceAudioArray.add(path+"4000M.wav"); // 37
		distanceAudioArray.add(path+"4500M.wav"); // 38
	}
	/**
	 * Creates a new listener before the permission check. Without permission on API 23 and above,
	 * it returns without registering and without setting the flag, so a later call tries again.
	 * Both the network and GPS providers feed the same listener with a 0 ms interval and 0 m
	 * distance, so every fix they produce is delivered.
	 */
	static void InitGps()
	{
		if(!isLocationManagerStarted)
		{
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			locationListener = new YolbilLocationListener();
			YolbilLocationListener.lastPositionProvidedByGPS = false;
			
			if (Build.VERSION.SDK_INT >= 23) 
			{
				if(context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED 
						&& context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) 
				{
					return;
				}
			}
			
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);		
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);		
			isLocationManagerStarted = true;
		}
		
	}
	
	/**
	 * Each non-null label is sent to its own font slot: 0 order, 1 POI, 2 region, 3 network, 4
	 * default. Its resource type picks loading from assets or from a file. Colors are split into
	 * 0–255 components and alpha is not passed, so 0xFFFF8000 becomes r 255, g 128, b 0.
	 */
	static void loadFonts(String folder)
	{
		if(orderLabel != null)
		{
			if(orderLabel.resourceType == ResourceType.Asset)
			{
				Yolbil.SetFontFromAsset(folder, orderLabel.fontName, 0, orderLabel.context.getAssets(), 
					Color.red(orderLabel.labelColor), Color.green(orderLabel.labelColor), Color.blue(orderLabel.labelColor),  
					Color.red(orderLabel.borderColor), Color.green(orderLabel.borderColor), Color.blue(orderLabel.borderColor));
			}
			else
			{
				Yolbil.SetFontFromFile(folder, orderLabel.fontName, 0, 
					Color.red(orderLabel.labelColor), Color.green(orderLabel.labelColor), Color.blue(orderLabel.labelColor),  
					Color.red(orderLabel.borderColor), Color.green(orderLabel.borderColor), Color.blue(orderLabel.borderColor));			
			}
		}
		if(poiLabel != null)
		{
			if(poiLabel.resourceType == ResourceType.Asset)
			{
				Yolbil.SetFontFromAsset(folder, poiLabel.fontName, 1, poiLabel.context.getAssets(), 
					Color.red(poiLabel.labelColor), Color.green(poiLabel.labelColor), Color.blue(poiLabel.labelColor),  
					Color.red(poiLabel.borderColor), Color.green(poiLabel.borderColor), Color.blue(poiLabel.borderColor));
			}
			else
			{
				Yolbil.SetFontFromFile(folder, poiLabel.fontName, 1, 
					Color.red(poiLabel.labelColor), Color.green(poiLabel.labelColor), Color.blue(poiLabel.labelColor),  
					Color.red(poiLabel.borderColor), Color.green(poiLabel.borderColor), Color.blue(poiLabel.borderColor));			
			}
		}
		if(regionLabel != null)
		{
			if(regionLabel.resourceType == ResourceType.Asset)
			{
				Yolbil.SetFontFromAsset(folder, regionLabel.fontName, 2, regionLabel.context.getAssets(), 
					Color.red(regionLabel.labelColor), Color.green(regionLabel.labelColor), Color.blue(regionLabel.labelColor),  
					Color.red(regionLabel.borderColor), Color.green(regionLabel.borderColor), Color.blue(regionLabel.borderColor));
			}
			else
			{
				Yolbil.SetFontFromFile(folder, regionLabel.fontName, 2, 
					Color.red(regionLabel.labelColor), Color.green(regionLabel.labelColor), Color.blue(regionLabel.labelColor),  
					Color.red(regionLabel.borderColor), Color.green(regionLabel.borderColor), Color.blue(regionLabel.borderColor));			
			}
		}
		if(networkLabel != null)
		{
			if(networkLabel.resourceType == ResourceType.Asset)
			{
				Yolbil.SetFontFromAsset(folder, networkLabel.fontName, 3, networkLabel.context.getAssets(), 
					Color.red(networkLabel.labelColor), Color.green(networkLabel.labelColor), Color.blue(networkLabel.labelColor),  
					Color.red(networkLabel.borderColor), Color.green(networkLabel.borderColor), Color.blue(networkLabel.borderColor));
			}
			else
			{
				Yolbil.SetFontFromFile(folder, networkLabel.fontName, 3, 
					Color.red(networkLabel.labelColor), Color.green(networkLabel.labelColor), Color.blue(networkLabel.labelColor),  
					Color.red(networkLabel.borderColor), Color.green(networkLabel.borderColor), Color.blue(networkLabel.borderColor));			
			}
		}
		if(defaultLabel != null)
		{
			if(defaultLabel.resourceType == ResourceType.Asset)
			{
				Yolbil.SetFontFromAsset(folder, defaultLabel.fontName, 4, defaultLabel.context.getAssets(), 
					Color.red(defaultLabel.labelColor), Color.green(defaultLabel.labelColor), Color.blue(defaultLabel.labelColor),  
					Color.red(defaultLabel.borderColor), Color.green(defaultLabel.borderColor), Color.blue(defaultLabel.borderColor));
			}
			else
			{
				Yolbil.SetFontFromFile(folder, defaultLabel.fontName, 4, 
					Color.red(defaultLabel.labelColor), Color.green(defaultLabel.labelColor), Color.blue(defaultLabel.labelColor),  
					Color.red(defaultLabel.borderColor), Color.green(defaultLabel.borderColor), Color.blue(defaultLabel.borderColor));			
			}
		}
		
	}
}
