package com.evmeno.yolbilnativemodule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Static facade over the Yolbil native calls; view-changing methods follow each call with
 * ForceToDraw so the change shows without waiting for another redraw trigger.
 */
public class Map {
	/**
	 * Haritayı belirtilen kaydırma değeri kadar kaydırır.
	 * @param kaydirmaPoint - Kaydırma değerini bilgisini içeren nokta
	 */
	
	public static void move(Point kaydirmaPoint)
	{
		// Point holds doubles but the native call takes floats, so offsets lose precision beyond
		// float range.
		Yolbil.MapMove((float)kaydirmaPoint.x, (float)kaydirmaPoint.y);

		Yolbil.ForceToDraw();
	}
	
	/**
	 * Haritayı belirtilen zoom değeri kadar yakınlaştırır.
	 * @param yakinlastirmaDegeri - Yakınlaştırma değeri
	 */
	public static void zoom(float yakinlastirmaDegeri)
	{
		Yolbil.MapZoom(yakinlastirmaDegeri);

		Yolbil.ForceToDraw();
	}
	
	/**
	 * Haritayı belirtilen derece kadar döndürür.
	 * @param donmeDerecesi - Döndürme değeri
	 */
	public static void rotate(float donmeDerecesi)
	{
		Yolbil.MapRotate(donmeDerecesi);

		Yolbil.ForceToDraw();
	}
	
	/**
	 * Haritayı belirtilen derece kadar, ana iş parçacığında birkaç adımda döndürür.
	 * @param donmeDerecesi - Döndürme değeri
	 */
	public static void animatedRotate(float donmeDerecesi)
	{
		Handler handler = new Handler(Looper.getMainLooper());
		for(int i = 1; i <= ANIMATION_STEPS; i++)
			handler.postDelayed(() -> rotate(donmeDerecesi / ANIMATION_STEPS), i * ANIMATION_STEP_MS);
	}

	static final int ANIMATION_STEPS = 10;
	static final long ANIMATION_STEP_MS = 16;
	
	public static void rotationEnabled(boolean donmeDurumu)
	{
		Yolbil.RotationEnabled(donmeDurumu);
	}
	
	/**
	 * Dokunulan noktadaki nesnelerin algılanma bölgesinin büyüklüğünü ayarlar
	 * @param carpan - Haritaya yakınlaştıkça hesaplanan bu değer ile çarpılır ve dokunulan noktada nesnenin var olup olmadığı kontrol edilir.
	 */
	
	public static void setPickThresholdMultiplier(float carpan)
	{
		Yolbil.SetPickThresholdMultiplier(carpan);
	}
	
	/**
	 * Görünüm üzerindeki gestureları tekrar aktif eder.
	 */
	public static void enableGestures()
	{
		Yolbil.isGesturesEnabled = true;
	}
	
	/**
	 * Görünüm üzerindeki gestureları devre dışı bırakır.
	 */
	public static void disableGestures()
	{
		Yolbil.isGesturesEnabled = false;
	}
	
	/**
	 * Haritadaki etkileşime kapalı olan katmanı etkileşime açar.
	 * @param katmanTipi - Haritadaki pickable katmanlardan yalnızca biri seçilir
	 * @param eventType - Yürütülmek istenen event Kısa Dokunma(Tap) veya Uzun Dokunma(Long Press) değerlerinden biri olmalıdır.
	 */
	public static void setPickableLayerWithEvent(LayerType katmanTipi, EventType eventType)
	{
		// The numeric ids passed to the native side must stay in this order; if a LayerType value
		// is not listed, the default 0 sends the Polygon layer.
		int katmanId = 0;
		int eventId = 0;
		switch (katmanTipi) {
		case Polygon:
			katmanId = 0;
			break;
		case Marker:
			katmanId = 1;
			break;
		case Poi:
			katmanId = 2;
			break;
		case Polyline:
			katmanId = 3;
			break;
		case Network:
			katmanId = 4;
			break;
		case NavigationLayer:
			katmanId = 5;
			break;
		case CustomMarker:
			katmanId = 6;
			break;
		case CustomPolyline:
			katmanId = 7;
			break;
		case CustomPolygon:
			katmanId = 8;
			break;
		}
		// Tap is 0 and LongPress is 1; an unlisted event type falls back to 0 (Tap).
		switch (eventType) {
		case LongPress:
			eventId = 1;
			break;
		case Tap:
			eventId = 0;
			break;
		}
		// Event id comes first and layer id second, the reverse of this method's parameter order.
		Yolbil.SetEventToLayer(eventId, katmanId);
	}

	/**
	 * Secilen katmandaki belirtilen event'i pasif duruma getirir.
	 * @param katmanTipi - Bir katman tipi alir
	 * @param eventType - Pasif duruma getirmek istenilen event secilmelidir
	 */
	public static void removeEventFromPickableLayer(LayerType katmanTipi, EventType eventType)
	{
		// Must use the same layer numbering as setPickableLayerWithEvent, or the event is removed
		// from a different layer than the one it was set on.
		int katmanId = 0;
		int eventId = 0;
		switch (katmanTipi) {
		case Polygon:
			katmanId = 0;
			break;
		case Marker:
			katmanId = 1;
			break;
		case Poi:
			katmanId = 2;
			break;
		case Polyline:
			katmanId = 3;
			break;
		case Network:
			katmanId = 4;
			break;
		case NavigationLayer:
			katmanId = 5;
			break;
		case CustomMarker:
			katmanId = 6;
			break;
		case CustomPolyline:
			katmanId = 7;
			break;
		case CustomPolygon:
			katmanId = 8;
			break;
		}
		switch (eventType) {
		case LongPress:
			eventId = 1;
			break;
		case Tap:
			eventId = 0;
			break;
		}
		Yolbil.RemoveEventFromLayer(eventId, katmanId);
	}

	public static MapState getMapState()
	{
		return Yolbil.GetMapState();
	}
	
	public static void enablePoiCategoryFilter()
	{
		Yolbil.EnablePoiCategoryFilter();

		Yolbil.ForceToDraw();
	}
	
	public static void disablePoiCategoryFilter()
	{
		Yolbil.DisablePoiCategoryFilter();

		Yolbil.ForceToDraw();
	}
	
	public static void setPoiCategoryFilter(PoiCategoryFilter filter)
	{
		// One native call per entry; categories absent from the map keep their previous filter
		// state, and a single redraw follows the whole loop.
		for ( java.util.Map.Entry<PoiCategory, Boolean> entry: filter.filter.entrySet()  )
		{
			Yolbil.SetPoiCategoryFilter(entry.getKey().getId(),entry.getValue());
		}
		
		Yolbil.ForceToDraw();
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
	
	public static void setTileFolder(String tileFolderPath)
	{
		// The path is stored on Yolbil as well as passed to native code, so both stay in step.
		Yolbil.tileDataPath = tileFolderPath;
		Yolbil.SetTilePath(tileFolderPath);
		Yolbil.ForceToDraw();
	}
	
	public static void drawBuilding2D(boolean state)
	{
		Yolbil.DrawBuilding2D(state);
		Yolbil.ForceToDraw();
	}
	
	/**
	 * Builds a label style and stores it for one label layer only; nothing is sent to native code
	 * or redrawn here.
	 */
	public static void setFont(Context context, String fontName, ResourceType resourceType, LabelLayerType labelLayerType, int labelColor, int labelOutlineColor )
	{
		Label label = new Label();
		label.context = context;
		label.fontName = fontName;
		label.resourceType = resourceType;
		label.labelColor = labelColor;
		label.borderColor = labelOutlineColor;
		
		// An unlisted LabelLayerType leaves every stored label unchanged.
		switch (labelLayerType) {
		case Poi:
			Yolbil.poiLabel = label;
			break;
		case Network:
			Yolbil.networkLabel = label;
			break;
		case Region:
			Yolbil.regionLabel = label;
			break;
		case Order:
			Yolbil.orderLabel = label;
			break;
		case Default:
			Yolbil.defaultLabel = label;
			break;
		}
	}
}
