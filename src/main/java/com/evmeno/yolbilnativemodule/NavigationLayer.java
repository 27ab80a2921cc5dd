/*
 * Static wrappers that set, remove and read the from, to and GPS navigation markers. Each set
 * passes the Point's coordinates unchanged to the matching Yolbil call, and each get returns the
 * Point that the native side reports.
 */
package com.evmeno.yolbilnativemodule;

public class NavigationLayer {
	public static void addFromMarker(Point p){
		Yolbil.AddNavigationFromMarker((float)p.x, (float)p.y);
	}
		
	public static void addToMarker(Point p){
		Yolbil.AddNavigationToMarker((float)p.x, (float)p.y);
	}
		
	public static void addGpsMarker(Point p){
		Yolbil.AddNavigationGpsMarker((float)p.x, (float)p.y);
	}
		
	public static void removeFromMarker(){
		Yolbil.RemoveNavigationFromMarker();
	}
		
	public static void removeToMarker(){
		Yolbil.RemoveNavigationToMarker();
	}
	
	public static void removeGpsMarker(){
		Yolbil.RemoveNavigationGpsMarker();
	}
	
	public static Point getFromMarker(){
		return Yolbil.GetNavigationFromMarker();
	}
	
	public static Point getToMarker(){
		return Yolbil.GetNavigationToMarker();
	}
	
	public static Point getGpsMarker(){
		return Yolbil.GetNavigationGpsMarker();
	}
	
}
