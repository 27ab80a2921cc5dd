package com.evmeno.yolbilnativemodule;

/**
 * Layer kinds that Map translates into native pick-layer codes.
 */
public enum LayerType {
    Polygon, Marker, Network, Poi, NavigationLayer, Polyline, CustomMarker, CustomPolyline, CustomPolygon
}
