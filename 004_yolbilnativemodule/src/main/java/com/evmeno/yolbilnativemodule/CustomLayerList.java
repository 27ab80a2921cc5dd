/*
 * Registers CustomLayer objects with the native map engine and keeps a Java-side registry of them,
 * keyed by the id the engine returns. add opens or reuses a database handle for the layer's path,
 * picks the native add call that matches the layer's subclass, and records the layer only when a
 * non-zero id comes back. Lookups by name scan that registry. remove, setEnabled,
 * updateConstraints and disableAllLayers find the layer by name, update the Java copy, then
 * forward the name plus a LayerType ordinal to the native side. Both registries are static, so
 * every caller shares them.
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
     * One open Database per path string, shared by every layer that names the same file; nothing
     * in this class removes or closes an entry.
     */
    private static HashMap<String, Database> customDBList = new HashMap<>();
    /**
     * Layers keyed by native layer id; names are unique within it because add refuses a name that
     * is already present.
     */
    private static HashMap<Integer, CustomLayer> customHigherLayerList = new HashMap<>();

    //region JNI Methods
    private static native int AddCustomMarkerLayer(String layerName, String tableName, String dbPath, String constraints, int minZoom, int maxZoom, String markerTextureLocation, boolean rotateWithLocation, String angleColumn);

    private static native int AddCustomPolylineLayer(String layerName, String tableName, String dbPath, String constraints, int minZoom, int maxZoom, boolean drawOutOfBounds, boolean hasBorder, int red, int green, int blue, int alpha, int colorBorderRed, int colorBorderGreen, int colorBorderBlue, int colorBorderAlpha, float lineWidth, float borderWidth, String lineTextureLocation);

    private static native int AddCustomPolygonLayer(String layerName, String tableName, String dbPath, String constraints, int minZoom, int maxZoom, int fillColorRed, int fillColorGreen, int fillColorBlue, int fillColorAlpha, int borderColorRed, int borderColorGreen, int borderColorBlue, int borderColorAlpha, boolean hasBorder, float borderWidth, String heightField, float height, boolean clampToGround);

    private static native void RemoveCustomLayer(String layerName, int type);

    private static native void SetEnabledCustomLayer(String layerName, int type, boolean enabled);

    private static native void SetEnabledAsync(String layerName, int type, boolean enabled);

    private static native void UpdateConstraint(String layerName, int type, String constraints);

    private static native void CommitAsyncEnables();
    //endregion

    public static Database getDatabaseHandle(String dbPath) {
        Database db;
        if (customDBList.containsKey(dbPath)) {
            db = customDBList.get(dbPath);
            return db;
        } else {
            db = new Database();

            try {
                // Only a successful open is cached, so after a failure the next call for the same
                // path tries again; the failure is returned as null.
                db.open(dbPath, 6);
                Log.e("yolbil_logcat", "Sqlite Database open " + dbPath + " from Java Side");
                customDBList.put(dbPath, db);
                return db;
            } catch (jsqlite.Exception e) {
                e.printStackTrace();
                return null;
            }

        }
    }

    public static Database getDatabaseHandle(CustomLayer layer) {
        return getDatabaseHandle(layer.getDatabasePath());
    }

    public static Map<Integer, CustomLayer> getLayerList() {
        // A read-only view over the live map, so it reflects later adds and removes.
        return Collections.unmodifiableMap(customHigherLayerList);
    }

    public static boolean add(CustomLayer layer) {
        if (layer == null)
            return false;

        // Duplicate names are refused, which keeps get(String) unambiguous.
        if (get(layer.getLayerName()) != null)
            return false;

        // The handle is opened on the Java side before the native layer is created; if the
        // database cannot be opened, the layer is not added.
        Database db = getDatabaseHandle(layer);
        if (db == null)
            return false;

        // Stays 0 for any subclass other than the three handled below, so such a layer is
        // rejected.
        int layerId = 0;

        if (layer instanceof CustomMarkerLayer) {
            CustomMarkerLayer cml = (CustomMarkerLayer) layer;
            layerId = AddCustomMarkerLayer(cml.getLayerName(), cml.getTableName(), cml.getDatabasePath(), cml.getConstraints(), cml.getMinZoom(), cml.getMaxZoom(), cml.getTextureName(), cml.isRotating(), cml.getAngleColumn());
        } else if (layer instanceof CustomPolylineLayer) {
            CustomPolylineLayer cpll = (CustomPolylineLayer) layer;
            // android.graphics.Color splits each packed ARGB int into 0-255 channels, e.g.
            // 0x80FF0000 gives red 255, green 0, blue 0, alpha 128.
            layerId = AddCustomPolylineLayer(cpll.getLayerName(), cpll.getTableName(), cpll.getDatabasePath(), cpll.getConstraints(), cpll.getMinZoom(), cpll.getMaxZoom(), cpll.isTextured(), cpll.isHaveBorder(), Color.red(cpll.getColor()), Color.green(cpll.getColor()), Color.blue(cpll.getColor()), Color.alpha(cpll.getColor()), Color.red(cpll.getBorderColor()), Color.green(cpll.getBorderColor()), Color.blue(cpll.getBorderColor()), Color.alpha(cpll.getBorderColor()), cpll.getLineWidth(), cpll.getBorderWidth(), cpll.getTextureName());
        } else if (layer instanceof CustomPolygonLayer) {
            CustomPolygonLayer cpgl = (CustomPolygonLayer) layer;
            layerId = AddCustomPolygonLayer(cpgl.getLayerName(), cpgl.getTableName(), cpgl.getDatabasePath(), cpgl.getConstraints(), cpgl.getMinZoom(), cpgl.getMaxZoom(), Color.red(cpgl.getFillColor()), Color.green(cpgl.getFillColor()), Color.blue(cpgl.getFillColor()), Color.alpha(cpgl.getFillColor()), Color.red(cpgl.getBorderColor()), Color.green(cpgl.getBorderColor()), Color.blue(cpgl.getBorderColor()), Color.alpha(cpgl.getBorderColor()), cpgl.isHaveBorder(), cpgl.getBorderWidth(), cpgl.getHeightColumnName(), cpgl.getHeight(), cpgl.is3d());
        }

        // A zero id from the native call counts as failure. On success the id is stored on the
        // layer first, then the layer is put into the registry under that id.
        if (layerId != 0) {
            layer.setLayerId(layerId);
            customHigherLayerList.put(layerId, layer);
            Log.e("yolbil_logcat", "Custom Layer with name " + layer.getLayerName() + " is added");
            return true;
        }

        return false;
    }

    public static CustomLayer get(String layerName) {
        // Linear scan over all registered layers, so the cost grows with the number of layers.
        for (CustomLayer cl : customHigherLayerList.values()) {
            if (cl.getLayerName().equals(layerName)) {
                return cl;
            }
        }
        return null;
    }

    public static CustomLayer get(int layerId) {
        if (customHigherLayerList.containsKey(layerId))
            return customHigherLayerList.get(layerId);

        return null;
    }



    public static boolean remove(CustomLayer layer) {
        return remove(layer.getLayerName());
    }

    public static boolean remove(String layerName) {
        CustomLayer cl = get(layerName);
        if (cl == null)
            return false;

        // The Java entry is removed before the native call. The type sent is the LayerType
        // ordinal, so reordering LayerType changes the number the native side receives.
        customHigherLayerList.remove(cl.getLayerId());
        // CustomMarker is the fallback for a subclass that matches none of the three checks.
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

    public static void disableAllLayers() {
        for (CustomLayer cl : customHigherLayerList.values()) {
            if (cl != null) {
                cl.setEnabled(false);
                LayerType type = LayerType.CustomMarker;
                if (cl instanceof CustomMarkerLayer) {
                    type = LayerType.CustomMarker;
                } else if (cl instanceof CustomPolylineLayer) {
                    type = LayerType.CustomPolyline;
                } else if (cl instanceof CustomPolygonLayer) {
                    type = LayerType.CustomPolygon;
                }
                // Uses the async variant for each layer and calls CommitAsyncEnables once after
                // the loop, unlike setEnabled, which calls SetEnabledCustomLayer directly.
                SetEnabledAsync(cl.getLayerName(), type.ordinal(), false);
            }
        }
        CommitAsyncEnables();
    }

    /**
     * An unknown name is ignored; otherwise the Java flag is set first, then the native layer.
     */
    public static void setEnabled(String layerName, boolean enabled) {
        CustomLayer cl = get(layerName);
        if (cl != null) {
            cl.setEnabled(enabled);
            LayerType type = LayerType.CustomMarker;
            if (cl instanceof CustomMarkerLayer) {
                type = LayerType.CustomMarker;
            } else if (cl instanceof CustomPolylineLayer) {
                type = LayerType.CustomPolyline;
            } else if (cl instanceof CustomPolygonLayer) {
                type = LayerType.CustomPolygon;
            }
            SetEnabledCustomLayer(cl.getLayerName(), type.ordinal(), enabled);
        }
    }


    public static void setEnabled(CustomLayer layer, boolean enabled) {
        setEnabled(layer.getLayerName(), enabled);
    }


    public static void updateConstraints(CustomLayer layer, String newConstraints) {
        updateConstraints(layer.getLayerName(), newConstraints);
    }

    /**
     * Stores the new constraints on the Java layer and sends the same string to the native layer;
     * an unknown name does nothing.
     */
    public static void updateConstraints(String layerName, String newConstraints) {
        CustomLayer cl = get(layerName);
        if (cl != null) {
            cl.setConstraints(newConstraints);
            LayerType type = LayerType.CustomMarker;
            if (cl instanceof CustomMarkerLayer) {
                type = LayerType.CustomMarker;
            } else if (cl instanceof CustomPolylineLayer) {
                type = LayerType.CustomPolyline;
            } else if (cl instanceof CustomPolygonLayer) {
                type = LayerType.CustomPolygon;
            }
            UpdateConstraint(cl.getLayerName(), type.ordinal(), newConstraints);
        }
    }

    /**
     * Removal comes first, so newLayer may reuse the same name. Both results are discarded, so a
     * failed add leaves no layer under that name.
     */
    public static void updateLayer(String layerName, CustomLayer newLayer) {
        remove(layerName);
        add(newLayer);
    }


}
