package com.evmeno.yolbilnativemodule;

/**
 * Map class which enable access to Yolbil controls
 */
public class Map {
    /**
     * Moves the camera to given position
     *
     * @param position Position to arrive
     */

    public static void move(Point position) {
        // Passes the point's x and y straight to the native side, then forces a redraw because the
        // view only renders when dirty.
        Yolbil.MapMove(position.x, position.y);
        Yolbil.ForceToDraw();
    }

    /**
     * Sets zoom level of camera
     *
     * @param zoom Zoom Level
     */
    public static void zoom(float zoom) {
        // Each camera change is followed by ForceToDraw; without it the new zoom would not appear
        // until some other event marks the view dirty.
        Yolbil.MapZoom(zoom);
        Yolbil.ForceToDraw();
    }

    /**
     * Sets rotation of map
     *
     * @param rotation Angle
     */
    public static void rotate(float rotation) {
        Yolbil.MapRotate(rotation);
        Yolbil.ForceToDraw();
    }

    /**
     * Enables gestures
     *
     */
    public static void enableGestures() {

        Yolbil.isGesturesEnabled = true;
    }

    /**
     * Disables gestures
     */
    public static void disableGestures() {

        Yolbil.isGesturesEnabled = false;
    }

    /**
     * Sets a layer as pickable
     *
     * @param layer Layer Type to enable picking
     * @param eventType  Type of event
     */
    public static void setPickableLayerWithEvent(LayerType layer, EventType eventType) {
        // Layer codes are 0, 1, 2, 4 and 5, with no 3; they must match the type codes handled in
        // the Yolbil pick callbacks. An unmatched layer keeps 0, the polygon code.
        int l = 0, e = 0;
        switch (layer) {
            case Polygon:
                l = 0;
                break;
            case Marker:
                l = 1;
                break;
            case Poi:
                l = 2;
                break;
            case Network:
                l = 4;
                break;
            case NavigationLayer:
                l = 5;
                break;
        }

        // Tap maps to 0 and long press to 1; an unmatched event type keeps 0 and is treated as a
        // tap.
        switch (eventType) {
            case LongPress:
                e = 1;
                break;
            case Tap:
                e = 0;
                break;
        }
        // The event code goes first and the layer code second, matching the native signature.
        Yolbil.SetEventToLayer(e, l);
    }

    /**
     * Removes event from layer
     *
     * @param layer     Layer Type to remove event
     * @param eventType Type of event
     */
    public static void removeEventFromPickableLayer(LayerType layer, EventType eventType) {
        // Uses the same layer and event codes as setPickableLayerWithEvent, so both switches must
        // be kept in step.
        int l = 0, e = 0;
        switch (layer) {
            case Polygon:
                l = 0;
                break;
            case Marker:
                l = 1;
                break;
            case Poi:
                l = 2;
                break;
            case Network:
                l = 4;
                break;
            case NavigationLayer:
                l = 5;
                break;
        }

        switch (eventType) {
            case LongPress:
                e = 1;
                break;
            case Tap:
                e = 0;
                break;
        }
        // The argument order is event first, then layer, as when the event is set.
        Yolbil.RemoveEventFromLayer(e, l);
    }

    /**
     * Returns Map state (center, zoom, rotation angle)
     *
     * @return MapState object which contains Center, Zoom, and Rotation
     */
    public static MapState getMapState() {
        return Yolbil.GetMapState();
    }

    /**
     * Enables Poi layer
     */

    public static void enablePoiLayer() {

        // Layer toggles redraw at once, so a disabled layer disappears without waiting for the
        // next gesture.
        Yolbil.EnablePoi();
        Yolbil.ForceToDraw();
    }

    /**
     * Disables Poi layer
     */
    public static void disablePoiLayer() {

        Yolbil.DisablePoi();
        Yolbil.ForceToDraw();
    }

    /**
     * Enable landuse layer
     */
    public static void enableLandUseLayer() {

        Yolbil.EnableLandUse();
        Yolbil.ForceToDraw();
    }

    /**
     * Disable landuse layer
     */
    public static void disableLandUseLayer() {

        Yolbil.DisableLandUse();
        Yolbil.ForceToDraw();
    }

    /**
     * Enable building layer
     */

    public static void enableBuildingLayer() {

        Yolbil.EnableBuilding();
        Yolbil.ForceToDraw();
    }

    /**
     * Disable building layer
     */
    public static void disableBuildingPoiLayer() {

        Yolbil.DisableBuilding();
        Yolbil.ForceToDraw();
    }

}
