/*
 * Stand-in for the native engine behind CustomLayerList's native methods (see Engine). Layers
 * get ids from 6 up; a layer whose table cannot be read is refused with 0.
 */
package yolbilengine;

import com.evmeno.yolbilnativemodule.CustomLayerList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(CustomLayerList.class)
public class ShadowCustomLayerList {
    /** Layer kinds as the library numbers them. */
    static final int MARKER = 6, POLYLINE = 7, POLYGON = 8;
    private static final List<Object[]> pendingEnables = new ArrayList<>();

    @Implementation
    protected static int AddCustomMarkerLayer(String layerName, String tableName, String databasePath, String constraints, int minZoom, int maxZoom, String textureName, boolean rotating, String angleColumn) {
        return add(layerName, tableName, databasePath, constraints, MARKER);
    }

    @Implementation
    protected static int AddCustomPolylineLayer(String layerName, String tableName, String databasePath, String constraints, int minZoom, int maxZoom,
                                                boolean textured, boolean haveBorder, int red, int green, int blue, int alpha, int borderRed, int borderGreen, int borderBlue,
                                                int borderAlpha, float lineWidth, float borderWidth, String textureName) {
        return add(layerName, tableName, databasePath, constraints, POLYLINE);
    }

    @Implementation
    protected static int AddCustomPolygonLayer(String layerName, String tableName, String databasePath, String constraints, int minZoom, int maxZoom,
                                               int fillRed, int fillGreen, int fillBlue, int fillAlpha, int borderRed, int borderGreen, int borderBlue, int borderAlpha,
                                               boolean haveBorder, float borderWidth, String heightColumnName, float height, boolean is3d) {
        return add(layerName, tableName, databasePath, constraints, POLYGON);
    }

    private static int add(String name, String table, String databasePath, String constraints, int kind) {
        if (find(name, kind) != null || !CustomLayers.readable(databasePath, table))
            return 0;
        Engine.CustomLayer layer = new Engine.CustomLayer();
        layer.name = name;
        layer.table = table;
        layer.databasePath = databasePath;
        layer.constraints = constraints;
        layer.kind = kind;
        int id = Engine.nextCustomLayerId++;
        Engine.customLayers.put(id, layer);
        return id;
    }

    static Engine.CustomLayer find(String name, int kind) {
        for (Engine.CustomLayer layer : Engine.customLayers.values())
            if (layer.name.equals(name) && layer.kind == kind)
                return layer;
        return null;
    }

    @Implementation
    protected static void RemoveCustomLayer(String layerName, int layerType) {
        Engine.customLayers.values().removeIf(layer -> layer.name.equals(layerName) && layer.kind == layerType);
    }

    @Implementation
    protected static void SetEnabledCustomLayer(String layerName, int layerType, boolean enabled) {
        Engine.CustomLayer layer = find(layerName, layerType);
        if (layer != null)
            layer.enabled = enabled;
    }

    @Implementation
    protected static void SetEnabledAsync(String layerName, int layerType, boolean enabled) {
        pendingEnables.add(new Object[]{layerName, layerType, enabled});
    }

    @Implementation
    protected static void CommitAsyncEnables() {
        for (Object[] change : pendingEnables)
            SetEnabledCustomLayer((String) change[0], (Integer) change[1], (Boolean) change[2]);
        pendingEnables.clear();
    }

    @Implementation
    protected static void UpdateConstraint(String layerName, int layerType, String constraints) {
        Engine.CustomLayer layer = find(layerName, layerType);
        if (layer != null)
            layer.constraints = constraints;
    }

    @Implementation
    protected static void AddLabelConfigForCustomLayer(String layerName, int layerType, String labelQuery, int minimumAppearingLevel, int maximumAppearingLevel) {
        Engine.CustomLayer layer = find(layerName, layerType);
        if (layer != null) {
            layer.labelQuery = labelQuery;
            layer.labelMinZoom = minimumAppearingLevel;
            layer.labelMaxZoom = maximumAppearingLevel;
        }
    }

    @Implementation
    protected static void ChangeCustomLayerLabelThreshold(int threshold) {
        Engine.customLabelThreshold = threshold;
    }
}
