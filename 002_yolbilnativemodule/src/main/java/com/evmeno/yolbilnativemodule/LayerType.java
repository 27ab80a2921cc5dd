/*
 * Kinds of map layer; Map turns each one into the integer layer code it sends to native code.
 */
package com.evmeno.yolbilnativemodule;

public enum LayerType
{
	Polygon,
	Marker,
	Network,
	Poi,
	NavigationLayer,
	Polyline
};
