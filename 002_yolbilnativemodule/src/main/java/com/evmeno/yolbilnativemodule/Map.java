/*
 * Static facade over Yolbil's map controls. Moving, zooming, rotating and toggling layers call
 * Yolbil and then ForceToDraw, so the change is drawn at once. Rotation enabling, pick threshold
 * and gesture flags are set without a redraw. The pickable-layer methods translate LayerType and
 * EventType into the integer codes the native side expects.
 */
package com.evmeno.yolbilnativemodule;

public class Map 
{
	public static void move(Point p)
	{
		Yolbil.MapMove(p.x, p.y);
		Yolbil.ForceToDraw();
	}
	
	public static void zoom(float zoom)
	{
		Yolbil.MapZoom(zoom);
		Yolbil.ForceToDraw();
	}
	
	public static void rotate(float rotation)
	{
		Yolbil.MapRotate(rotation);
		Yolbil.ForceToDraw();
	}
	
	public static void rotationEnabled(boolean enabled)
	{
		Yolbil.RotationEnabled(enabled);
	}
	
	public static void setPickThresholdMultiplier(float multiplier)
	{
		Yolbil.SetPickThresholdMultiplier(multiplier);
	}
	
	/**
	 * Gestures only flip the Yolbil.isGesturesEnabled flag; no native call is made here.
	 */
	public static void enableGestures() {
		Yolbil.isGesturesEnabled = true;
	}

	public static void disableGestures() {
		Yolbil.isGesturesEnabled = false;
	}
	
	/**
	 * Layer codes are Polygon 0, Marker 1, Poi 2, Polyline 3, Network 4, NavigationLayer 5, which
	 * is not LayerType's declaration order. Event codes are Tap 0, LongPress 1, and the event code
	 * is passed first, e.g. Poi with LongPress sends (1, 2).
	 */
	public static void setPickableLayerWithEvent(LayerType layer, EventType event)
	{				
		int l = 0;
		int e = 0;
		switch(layer)
		{
			case Polygon: l = 0; break;
			case Marker: l = 1; break;
			case Poi: l = 2; break;
			case Polyline: l = 3; break;
			case Network: l = 4; break;
			case NavigationLayer: l = 5; break;
		}
		switch(event)
		{
			case Tap: e = 0; break;
			case LongPress: e = 1; break;
		}
		
		Yolbil.SetEventToLayer(e, l);
	}

	/**
	 * Uses the same code tables as setPickableLayerWithEvent; both must change together.
	 */
	public static void removeEventFromPickableLayer(LayerType layer, EventType event) {
		int l = 0;
		int e = 0;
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
			case Polyline:
				l = 3;
				break;
			case Network:
				l = 4;
				break;
			case NavigationLayer:
				l = 5;
				break;
		}

		switch (event) {
			case Tap:
				e = 0;
				break;
			case LongPress:
				e = 1;
				break;
		}

		Yolbil.RemoveEventFromLayer(e, l);
	}

	public static MapState getMapState()
	{
		return Yolbil.GetMapState();
	}
	
	public static void enablePoiLayer()
	{
		Yolbil.EnablePoi();
		Yolbil.ForceToDraw();
	}

	public static void disablePoiLayer()
	{
		Yolbil.DisablePoi();
		Yolbil.ForceToDraw();
	}
	
	public static void enableLandUseLayer()
	{
		Yolbil.EnableLandUse();
		Yolbil.ForceToDraw();
	}
	
	public static void disableLandUseLayer()
	{
		Yolbil.DisableLandUse();
		Yolbil.ForceToDraw();
	}
	
	public static void enableBuildingLayer()
	{
		Yolbil.EnableBuilding();
		Yolbil.ForceToDraw();
	}

	public static void disableBuildingLayer()
	{
		Yolbil.DisableBuilding();
		Yolbil.ForceToDraw();
	}
	
	public static void enableTileLayer()
	{
		Yolbil.EnableTile();
		Yolbil.ForceToDraw();
	}

	public static void disableTileLayer()
	{
		Yolbil.DisableTile();
		Yolbil.ForceToDraw();
	}

	/**
	 * The folder is stored in Yolbil.tileDataPath as well as passed to the native side.
	 */
	public static void setTileFolder(String tileFolder)
	{
		Yolbil.tileDataPath = tileFolder;
		Yolbil.SetTilePath(tileFolder);
		Yolbil.ForceToDraw();
	}
	
	public static void drawBuilding2D(boolean draw2D)
	{
		Yolbil.DrawBuilding2D(draw2D);
		Yolbil.ForceToDraw();
	}
}
