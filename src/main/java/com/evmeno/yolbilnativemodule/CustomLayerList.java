package com.evmeno.yolbilnativemodule;

import android.graphics.Color;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jsqlite.Database;

public class CustomLayerList {
    /**
     * Keyed by path, so layers sharing a database share one open handle; entries are never removed
     * here.
     */
    private static HashMap<String, Database> customDBList = new HashMap<>();//All custom dbs are added to this map
    /**
     * Keyed by the id the native side returns; names are unique because add rejects a name already
     * present.
     */
    private static HashMap<Integer, CustomLayer> customHigherLayerList = new HashMap<>();//All custom higher layers are added to this map

    private static native int AddCustomMarkerLayer(String layerName, String tableName, String databasePath, String constraints, int minZoom, int maxZoom, String textureName, boolean rotating, String angleColumn);

    private static native int AddCustomPolylineLayer
            (String layerName, String tableName, String databasePath, String constraints, int minZoom, int maxZoom,
             boolean textured, boolean haveBorder, int red, int green, int blue,
             int alpha, int borderRed, int borderGreen, int borderBlue,
             int borderAlpha, float lineWidth, float borderWidth,
             String textureName);

    private static native int AddCustomPolygonLayer
            (String layerName, String tableName, String databasePath, String constraints, int minZoom, int maxZoom,
             int fillRed, int fillGreen, int fillBlue, int fillAlpha,
             int borderRed, int borderGreen, int borderBlue, int borderAlpha,
             boolean haveBorder, float borderWidth,
             String heightColumnName,float height, boolean is3d);

    /**
     * Layer type is passed as the LayerType ordinal, so changing the order of that enum changes
     * what the native side receives.
     */
    private static native void RemoveCustomLayer(String layerName, int layerType);//Remove custom layer from map, and it also removes from map in cpp side

    private static native void SetEnabledCustomLayer(String layerName, int layerType, boolean enabled);//Set enable or disable the custom layer

    private static native void SetEnabledAsync(String layerName, int layerType, boolean enabled);

    private static native void UpdateConstraint(String layerName, int layerType, String constraints);


    private static native void AddLabelConfigForCustomLayer(String layerName, int layerType, String labelQuery, int minimumAppearingLevel, int maximumAppearingLevel);
    private static native void ChangeCustomLayerLabelThreshold(int threshold);

    /**
     * Applies the toggles queued by SetEnabledAsync in one step.
     */
    private static native void CommitAsyncEnables();

    /**
     * Returns the cached database handle for the given path, opening and caching it if needed.
     * Returns null if the database cannot be opened
     *
     * @param databasePath path
     * @return returns database handle
     */

    public static Database getDatabaseHandle(String databasePath) {
        // A path that failed to open is not cached, so every later call tries again.
        if (customDBList.containsKey(databasePath)) {
            return customDBList.get(databasePath);
        } else {
            Database database = new Database();
            try {
                // The 6 is the open-mode argument passed to jsqlite's Database.open.
                database.open(databasePath, 6);
                Log.e("yolbil_logcat", "Sqlite Database open " + databasePath + " from Java Side");
                customDBList.put(databasePath,database);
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

    public static Map<Integer, CustomLayer> getLayerList() {
        return Collections.unmodifiableMap(customHigherLayerList);
    }

    /**
     * Add new higher layer to native side and java side
     * @param layer custom higher layer
     * @return {@code true} if new higher layer is added successfully
     * <br>{@code false} if new higher layer with same layerName exist, new higher layer is null, the database declared
     * in passed new higher layer cannot be opened or the native side rejects the layer
     */
    public static boolean add(CustomLayer layer) {
        // Checks run in order: null, duplicate name, then database open; a layer is sent to the
        // native side only if all three pass.
        if (layer == null) return false;
        if (get(layer.getLayerName()) != null) return false;
        if (getDatabaseHandle(layer) == null) return false;
        // Zero is the failure value from the native add calls, and it is also what a CustomLayer
        // of any other subclass gets, so such layers are always rejected.
        int layerId = 0;
        LayerType type = LayerType.CustomMarker;
        if (layer instanceof CustomMarkerLayer) {
            type = LayerType.CustomMarker;
            CustomMarkerLayer cml = ((CustomMarkerLayer) layer);
            layerId = AddCustomMarkerLayer(cml.getLayerName(), cml.getTableName(), cml.getDatabasePath(), cml.getConstraints(),
                    cml.getMinZoom(), cml.getMaxZoom(), cml.getTextureName(), cml.isRotating(), cml.getAngleColumn());
        } else if (layer instanceof CustomPolylineLayer) {
            type = LayerType.CustomPolyline;
            CustomPolylineLayer cpll = ((CustomPolylineLayer) layer);
            layerId = AddCustomPolylineLayer(cpll.getLayerName(), cpll.getTableName(), cpll.getDatabasePath(), cpll.getConstraints(),
                    cpll.getMinZoom(), cpll.getMaxZoom(),
                    cpll.isTextured(), cpll.isHaveBorder(),
                    Color.red(cpll.getColor()), Color.green(cpll.getColor()), Color.blue(cpll.getColor()), Color.alpha(cpll.getColor()),
                    Color.red(cpll.getBorderColor()), Color.green(cpll.getBorderColor()), Color.blue(cpll.getBorderColor()), Color.alpha(cpll.getBorderColor()),
                    cpll.getLineWidth(), cpll.getBorderWidth(), cpll.getTextureName());
        } else if (layer instanceof CustomPolygonLayer) {
            type = LayerType.CustomPolygon;
            CustomPolygonLayer cpgl = ((CustomPolygonLayer) layer);
            layerId = AddCustomPolygonLayer(cpgl.getLayerName(), cpgl.getTableName(), cpgl.getDatabasePath(), cpgl.getConstraints(),
                    cpgl.getMinZoom(), cpgl.getMaxZoom(),
                    Color.red(cpgl.getFillColor()), Color.green(cpgl.getFillColor()), Color.blue(cpgl.getFillColor()), Color.alpha(cpgl.getFillColor()),
                    Color.red(cpgl.getBorderColor()), Color.green(cpgl.getBorderColor()), Color.blue(cpgl.getBorderColor()), Color.alpha(cpgl.getBorderColor()),
                    cpgl.isHaveBorder(), cpgl.getBorderWidth(),
                    cpgl.getHeightColumnName(), cpgl.getHeight(), cpgl.is3d());
        }
        // The Java-side id and list entry are set only after the native side has accepted the
        // layer, which keeps both sides in step.
        if (layerId != 0) {
            layer.setLayerId(layerId);
            customHigherLayerList.put(layerId, layer);
            if(layer.labelConfig != null){
                // Labels are attached only after the layer exists natively, since the label call
                // looks the layer up by name and type.
                AddLabelConfigForCustomLayer(layer.getLayerName(),type.ordinal(),layer.labelConfig.labelQuery,layer.labelConfig.minimumAppearingLevel.getValue(),layer.labelConfig.maximumAppearingLevel.getValue() );
            }
            Log.e("yolbil_logcat", "Custom Layer with name " + layer.getLayerName() + " is added");
            return true;
        }
        return false;
    }

    /**
     * @param layerName String
     * @return if there is higher layer like given name return higherLayer otherwise return null
     */
    @SuppressWarnings("ConstantConditions")
    public static CustomLayer get(String layerName) {
        // Linear scan over all layers; a null name would throw because equals is called on the
        // stored name.
        for (CustomLayer cl : customHigherLayerList.values()) {
            if (cl.getLayerName().equals(layerName)) return cl;
        }
        return null;
    }

    public static CustomLayer get(int layerId) {
        if (customHigherLayerList.containsKey(layerId)) return customHigherLayerList.get(layerId);
        else return null;
    }

    public static boolean remove(CustomLayer layer) {
        return remove(layer.getLayerName());
    }

    /**
     * Removes the layer from the list and native side
     *
     * @param layerName name of the layer to remove
     * @return return {@code true} if the layer is removed successfully, return {@code false} if
     * the layer to be removed is not in the layer list
     */
    public static boolean remove(String layerName) {
        CustomLayer cl = get(layerName);
        if (cl == null) return false;
        // The Java entry is removed before the native call; the native call's outcome is not
        // checked.
        customHigherLayerList.remove(cl.getLayerId());
        // The type must match the one used in add, or the native side would look the layer up
        // under another type.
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
                // Changes are queued and applied together by CommitAsyncEnables after the loop.
                SetEnabledAsync(cl.getLayerName(), type.ordinal(), false);
            }
        }
        CommitAsyncEnables();
    }

    /**
     * Sets the visibility of a Higher Layer by setting layer.enabled value
     *
     * @param layerName name of the layer to edit
     * @param enabled   visibility value
     */
    public static void setEnabled(String layerName, boolean enabled) {
        // An unknown name is ignored without any error.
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

    /**
     * Sets the visibility of a Higher Layer by setting layer.enabled value
     *
     * @param layer   layer to be enabled/ disabled
     * @param enabled visibility value
     */
    public static void setEnabled(CustomLayer layer, boolean enabled) {
        setEnabled(layer.getLayerName(), enabled);
    }

    /**
     * Sets the WHERE statement for this layer.
     *
     * @param layer          layer to be updated
     * @param newConstraints new WHERE statement
     */

    public static void updateConstraints(CustomLayer layer, String newConstraints) {
        updateConstraints(layer.getLayerName(), newConstraints);
    }

    /**
     * Sets the WHERE statement for this layer.
     *
     * @param layerName      name of the layer which will be updated
     * @param newConstraints new WHERE statement
     */
    public static void updateConstraints(String layerName, String newConstraints) {
        // Updates the Java copy first, then sends the new WHERE text to the native side; an
        // unknown name does nothing.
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
     * Sets the custom layer label threshold level
     * @param newThreshold threshold level
     */
    public static void setCustomLayerLabelThreshold(int newThreshold){
        ChangeCustomLayerLabelThreshold(newThreshold);
    }


    /**
     * Updates a higher layer with new properties
     * Removes the old layer which has the given layerName
     * Adds the new one to the list
     *
     * @param oldLayerName      name for old layer
     * @param newLayer          New one
     * @return false when the new layer was not added, as add tells
     */
    public static boolean updateLayer(String oldLayerName, CustomLayer newLayer) {
        remove(oldLayerName);
        return add(newLayer);
    }

}
