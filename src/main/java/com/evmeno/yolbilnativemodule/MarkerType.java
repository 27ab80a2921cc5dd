package com.evmeno.yolbilnativemodule;

/**
 * Built-in marker looks; Marker uses the name as texture name.
 */
public enum MarkerType {
    Red, Green, Blue, Yellow, Building, GpsMarker, NavigationFromMarker, NavigationToMarker, Unknown
}
