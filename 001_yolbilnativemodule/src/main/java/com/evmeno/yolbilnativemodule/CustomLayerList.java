/*
 * Keeps a process-wide registry of custom layers and the databases they read, and forwards each
 * change to the native renderer. add opens or reuses the layer's database, registers the layer
 * natively according to its concrete subclass, and stores it under the id the native side returns.
 * remove, setEnabled and disableAllLayers find a layer by name and pass its name plus a layer-type
 * ordinal to the native side, keeping the Java-side enabled flag in step. Both maps are plain
 * static HashMaps with no synchronization.
 */
package com.evmeno.yolbilnativemodule;

import android.graphics.Color;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jsqlite.Database;

public class CustomLayerList {
    /**
     * Each native add returns the new layer's id, with 0 meaning the layer was not added.
     */
    private native static int AddCustomMarkerLayer(String layerName, String tableName, String databasePath, String constraints, int minZoom, int maxZoom, String textureName, boolean isRotating, String angleColumn);
    private native static int AddCustomPolylineLayer(String layerName, String tableName, String databasePath, String constraints, int minZoom, int maxZoom, boolean textured, boolean haveBorder, int fillRed, int fillGreen, int fillBlue, int fillAlpha, int borderRed, int borderGreen, int borderBlue, int borderAlpha, float lineWidth, float borderWidth, String textureName);
    private native static int AddCustomPolygonLayer(String layerName, String tableName, String databasePath, String constraints, int minZoom, int maxZoom, int fillRed, int fillGreen, int fillBlue, int fillAlpha, int borderRed, int borderGreen, int borderBlue, int borderAlpha, boolean haveBorder, float borderWidth, String heightColumnName, float height, boolean is3d);
    /**
     * type is a LayerType ordinal, so reordering LayerType changes which value the native side
     * receives.
     */
    private native static void RemoveCustomLayer(String layerName, int type);
    private native static void SetEnabledCustomLayer(String layerName, int type, boolean enabled);
    private native static void SetEnabledAsync(String layerName, int type, boolean enabled);
    private native static void CommitAsyncEnables();

    /**
     * Keyed by database path. Each opened handle is kept for reuse and is not closed anywhere in
     * this class.
     */
    private static HashMap<String, Database> customDBList = new HashMap<>();
    /**
     * Keyed by the native layer id.
     */
    private static HashMap<Integer, CustomLayer> customHigherLayerList = new HashMap<>();

    /**
     * Opens the path read-write on first request and caches the handle. On failure it prints the
     * stack trace, returns null and caches nothing, so a later call tries again.
     */
    public static Database getDatabaseHandle(String databasePath){
        if(customDBList.containsKey(databasePath)){
            return customDBList.get(databasePath);
        }
        else{
            Database database = new Database();
            try {
                database.open(databasePath, jsqlite.Constants.SQLITE_OPEN_READWRITE);
                Log.e("yolbil_logcat", "Sqlite Database open " + databasePath + " from Java Side");
                customDBList.put(databasePath, database);
                return database;
            } catch (jsqlite.Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static Database getDatabaseHandle(CustomLayer layer){
        return getDatabaseHandle(layer.getDatabasePath());
    }

    /**
     * Returns a read-only view backed by the registry, so it reflects later adds and removes.
     */
    public static Map<Integer, CustomLayer> getLayerList(){
        return Collections.unmodifiableMap(customHigherLayerList);
    }

    /**
     * Rejects a null layer, a name already registered, and a database that cannot be opened, all
     * before any native call.
     */
    public static boolean add(CustomLayer layer){
        if(layer == null) return false;
        if(get(layer.getLayerName()) != null) return false;
        if(getDatabaseHandle(layer) == null) return false;
        int layerId = 0;
        // A layer of any other subclass leaves layerId at 0, so add returns false.
        if(layer instanceof CustomMarkerLayer){
            CustomMarkerLayer cml = (CustomMarkerLayer) layer;
            layerId = AddCustomMarkerLayer(cml.getLayerName(), cml.getTableName(), cml.getDatabasePath(), cml.getConstraints(), cml.getMinZoom(), cml.getMaxZoom(), cml.getTextureName(), cml.isRotating(), cml.getAngleColumn());
        }
        else if(layer instanceof CustomPolylineLayer){
            CustomPolylineLayer cpll = (CustomPolylineLayer)layer;
            // Colors are packed ARGB ints split into 0-255 channels by android Color; for example,
            // 0x80FF0000 gives red 255, green 0, blue 0 and alpha 128.
            layerId = AddCustomPolylineLayer(cpll.getLayerName(), cpll.getTableName(), cpll.getDatabasePath(), cpll.getConstraints(), cpll.getMinZoom(), cpll.getMaxZoom(), cpll.isTextured(), cpll.isHaveBorder(),
                    Color.red(cpll.getColor()), Color.green(cpll.getColor()), Color.blue(cpll.getColor()), Color.alpha(cpll.getColor()), Color.red(cpll.getBorderColor()), Color.green(cpll.getBorderColor()),
                    Color.blue(cpll.getBorderColor()), Color.alpha(cpll.getBorderColor()), cpll.getLineWidth(), cpll.getBorderWidth(), cpll.getTextureName());
        }
        else if(layer instanceof CustomPolygonLayer){
            CustomPolygonLayer cpgl = (CustomPolygonLayer) layer;
            layerId = AddCustomPolygonLayer(cpgl.getLayerName(), cpgl.getTableName(), cpgl.getDatabasePath(), cpgl.getConstraints(), cpgl.getMinZoom(), cpgl.getMaxZoom(), Color.red(cpgl.getFillColor()),
                    Color.green(cpgl.getFillColor()), Color.blue(cpgl.getFillColor()), Color.alpha(cpgl.getFillColor()), Color.red(cpgl.getBorderColor()), Color.green(cpgl.getBorderColor()),
                    Color.blue(cpgl.getBorderColor()), Color.alpha(cpgl.getBorderColor()), cpgl.isHaveBorder(), cpgl.getBorderWidth(), cpgl.getHeightColumnName(), cpgl.getHeight(), cpgl.is3d());
        }

        // Only a nonzero id registers the layer; the id is stored on the layer and also used as
        // the map key.
        if(layerId != 0){
            layer.setLayerId(layerId);
            customHigherLayerList.put(layerId, layer);
            Log.e("yolbil_logcat", "Custom Layer with name " + layer.getLayerName() + " is added");
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Linear scan that returns the first match; add keeps names unique. A null layerName finds
     * nothing, because equals(null) is false.
     */
    public static CustomLayer get(String layerName){
        for(CustomLayer cl : customHigherLayerList.values()){
            if(cl.getLayerName().equals(layerName)) return cl;
        }
        return null;
    }

    public static CustomLayer get(int layerId){
        if(customHigherLayerList.containsKey(layerId)){
            return customHigherLayerList.get(layerId);
        }
        else{
            return null;
        }
    }

    /**
     * Drops the layer from the registry before telling the native side. Returns false without any
     * native call when the name is unknown.
     */
    public static boolean remove(String layerName){
        CustomLayer cl = get(layerName);
        if(cl == null){ return false;}
        else {
            customHigherLayerList.remove(cl.getLayerId());
            // Defaults to CustomMarker for a subclass outside the three known ones.
            LayerType type = LayerType.CustomMarker;
            if (cl instanceof CustomMarkerLayer) {
                type = LayerType.CustomMarker;
            } else if (cl instanceof CustomPolylineLayer) {
                type = LayerType.CustomPolyline;
            } else if (cl instanceof CustomPolygonLayer) {
                type = LayerType.CustomPolygon;
            }
            RemoveCustomLayer(cl.getLayerName(), type.ordinal());
            return true;
        }
    }

    /**
     * Also sets each registered layer's Java-side flag to false.
     */
    public static void disableAllLayers(){
        // Disables are queued with SetEnabledAsync and applied together by CommitAsyncEnables
        for(CustomLayer cl : customHigherLayerList.values()){
            if(cl != null){
                cl.setEnabled(false);
                LayerType type = LayerType.CustomMarker;
                if(cl instanceof CustomMarkerLayer){
                    type = LayerType.CustomMarker;
                }
                else if(cl instanceof CustomPolylineLayer){
                    type = LayerType.CustomPolyline;
                }
                else if(cl instanceof CustomPolygonLayer){
                    type = LayerType.CustomPolygon;
                }
                SetEnabledAsync(cl.getLayerName(), type.ordinal(), false);
            }
        }
        // Runs once after the loop, even when the registry is empty.
        CommitAsyncEnables();
    }

    /**
     * Unknown names are ignored. For a known layer, the Java flag is set first and then the native
     * state.
     */
    public static void setEnabled(String layerName, boolean enabled){
        CustomLayer cl = get(layerName);
        if(cl != null){
            cl.setEnabled(enabled);
            LayerType type = LayerType.CustomMarker;
            if(cl instanceof CustomMarkerLayer){
                type = LayerType.CustomMarker;
            }
            else if(cl instanceof CustomPolylineLayer){
                type = LayerType.CustomPolyline;
            }
            else if(cl instanceof CustomPolygonLayer){
                type = LayerType.CustomPolygon;
            }
            SetEnabledCustomLayer(cl.getLayerName(), type.ordinal(), enabled);
        }
    }

    /**
     * Looks the layer up by name, so the registered instance with that name is updated, which may
     * not be the object passed in. layer must not be null.
     */
    public static void setEnabled(CustomLayer layer, boolean enabled){
        CustomLayer cl = get(layer.getLayerName());
        if(cl != null){
            cl.setEnabled(enabled);
            LayerType type = LayerType.CustomMarker;
            if(cl instanceof CustomMarkerLayer){
                type = LayerType.CustomMarker;
            }
            else if(cl instanceof CustomPolylineLayer){
                type = LayerType.CustomPolyline;
            }
            else if(cl instanceof CustomPolygonLayer){
                type = LayerType.CustomPolygon;
            }
            SetEnabledCustomLayer(cl.getLayerName(), type.ordinal(), enabled);
        }
    }

    /**
     * Removal happens first so newLayer may reuse the same name; if add then fails, the old layer
     * stays removed.
     */
    public static void updateLayer(String layerName, CustomLayer newLayer){
        remove(layerName);
        add(newLayer);
    }
}
