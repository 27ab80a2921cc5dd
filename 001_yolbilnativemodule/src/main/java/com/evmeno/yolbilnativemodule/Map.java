/*
 * Static facade over Yolbil for moving, zooming and rotating the view, toggling base layers and
 * choosing which layers answer taps or long presses. It also reads the map state and registers
 * label fonts. Calls that change what is drawn follow the native call with ForceToDraw so the
 * change shows at once. Gesture, pick-threshold, rotation-enable and font settings skip that
 * redraw.
 */
package com.evmeno.yolbilnativemodule;

import android.content.Context;

public class Map {
    /**
     * The Point coordinates are narrowed to float before the native move.
     */
    public static void move(Point dist) {
        Yolbil.MapMove((float) dist.x, (float) dist.y);
        Yolbil.ForceToDraw();
    }

    public static void zoom(float power) {
        Yolbil.MapZoom(power);
        Yolbil.ForceToDraw();
    }

    public static void rotate(float angle) {
        Yolbil.MapRotate(angle);
        Yolbil.ForceToDraw();
    }

    public static void animatedRotate(float toAngle)
    {
    }

    /**
     * Only allows or blocks rotation; unlike rotate, it does not force a redraw.
     */
    public static void rotationEnabled(boolean enabled) {
        Yolbil.RotationEnabled(enabled);
    }

    public static void setPickThresholdMultiplier(float multiplier) {
        Yolbil.SetPickThresholdMultiplier(multiplier);
    }

    public static void enableGestures() {
        // Only flips a shared flag; nothing is redrawn here.
        Yolbil.isGesturesEnabled = true;
    }

    public static void disableGestures() {
        Yolbil.isGesturesEnabled = false;
    }

    public static void setPickableLayerWithEvent(LayerType pLayer, EventType pEvent) {
        // Each LayerType becomes a numeric layer code and each EventType a numeric event code
        // before the native call, e.g. Poi with LongPress sends event 1, layer 2. These codes must
        // match those in removeEventFromPickableLayer, or a removal would hit a different layer.
        int layer = 0;
        int event = 0;
        switch (pLayer)
        {
            case Polygon:
                layer = 0;
                break;
            case Marker:
                layer = 1;
                break;
            case Poi:
                layer = 2;
                break;
            case Polyline:
                layer = 3;
                break;
            case Network:
                layer = 4;
                break;
            case NavigationLayer:
                layer = 5;
                break;
            case CustomMarker:
                layer = 6;
                break;
            case CustomPolyline:
                layer = 7;
                break;
            case CustomPolygon:
                layer = 8;
                break;
        }
        switch (pEvent)
        {
            case Tap:
                event = 0;
                break;
            case LongPress:
                event = 1;
                break;
        }
        Yolbil.SetEventToLayer(event, layer);
    }

    //removes the event of layer
    public static void removeEventFromPickableLayer(LayerType pLayer, EventType pEvent) {
        // Uses the same layer and event codes as setPickableLayerWithEvent, so a pair registered
        // there is the pair removed here.
        int layer = 0;
        int event = 0;
        switch (pLayer)
        {
            case Polygon:
                layer = 0;
                break;
            case Marker:
                layer = 1;
                break;
            case Poi:
                layer = 2;
                break;
            case Polyline:
                layer = 3;
                break;
            case Network:
                layer = 4;
                break;
            case NavigationLayer:
                layer = 5;
                break;
            case CustomMarker:
                layer = 6;
                break;
            case CustomPolyline:
                layer = 7;
                break;
            case CustomPolygon:
                layer = 8;
                break;
        }
        switch (pEvent)
        {
            case LongPress:
                event = 1;
                break;
            case Tap:
                event = 0;
                break;
        }
        Yolbil.RemoveEventFromLayer(event, layer);
    }

    /**
     * Returns the MapState built by the native side, holding the view corners, center, zoom,
     * rotation and pitch.
     */
    public static MapState getMapState()
    {
        return Yolbil.GetMapState();
    }

    public static void enablePoiLayer() {
        Yolbil.EnablePoi();
        Yolbil.ForceToDraw();
    }

    public static void disablePoiLayer() {
        Yolbil.DisablePoi();
        Yolbil.ForceToDraw();
    }

    public static void enableLandUseLayer() {
        Yolbil.EnableLandUse();
        Yolbil.ForceToDraw();
    }

    public static void disableLandUseLayer() {
        Yolbil.DisableLandUse();
        Yolbil.ForceToDraw();
    }

    public static void enableBuildingLayer() {
        Yolbil.EnableBuilding();
        Yolbil.ForceToDraw();
    }

    public static void disableBuildingLayer() {
        Yolbil.DisableBuilding();
        Yolbil.ForceToDraw();
    }

    public static void enableTileLayer() {
        Yolbil.EnableTile();
        Yolbil.ForceToDraw();
    }

    public static void disableTileLayer() {
        Yolbil.DisableTile();
        Yolbil.ForceToDraw();
    }

    public static void setTileFolder(String tilePath) {
        // The path is kept in Yolbil.tileDataPath as well as passed to the native side.
        Yolbil.tileDataPath = tilePath;
        Yolbil.SetTilePath(tilePath);
        Yolbil.ForceToDraw();
    }

    public static void drawBuilding2D(boolean is2D) {
        Yolbil.DrawBuilding2D(is2D);
        Yolbil.ForceToDraw();
    }

    public static void setFont(Context context, String path, ResourceType resourceType, LabelLayerType labelLayerType, int labelColor, int borderColor) {
        // Builds a Label from the arguments and stores it in the single Yolbil slot for the given
        // label layer type. A later call for the same type replaces the earlier label, and no
        // redraw is forced.
        Label l = new Label();
        l.context = context;
        l.fontName = path;
        l.resourceType = resourceType;
        l.labelColor = labelColor;
        l.borderColor = borderColor;

        switch (labelLayerType) {
            case Poi:
                Yolbil.poiLabel = l;
                break;
            case Network:
                Yolbil.networkLabel = l;
                break;
            case Region:
                Yolbil.regionLabel = l;
                break;
            case Order:
                Yolbil.orderLabel = l;
                break;
            case Default:
                Yolbil.defaultLabel = l;
                break;
        }
    }
}
