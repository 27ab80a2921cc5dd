/*
 * Holds a mutable x/y float pair and converts it between WGS84, Google Mercator and
 * screen-to-world coordinates through native methods in the yolbiljni library, which the static
 * block loads when the class is initialised. distanceTo treats both points as WGS84, projects each
 * to Mercator, then takes the straight-line distance between the projected points.
 */
package com.evmeno.yolbilnativemodule;

public class Point {
	public float x;
	public float y;
	private static native Point WgsToGoogle(float x, float y);
	private static native Point GoogleToWgs(float x, float y);
	private static native Point ScreenToWorld(float x, float y);
	
	public Point(float x, float y){
		this.x = x;
		this.y = y;
	}
	
	public float distanceTo(Point p){
		float dx = Point.ConvertWgs84ToGoogleMercator(p).x - Point.ConvertWgs84ToGoogleMercator(this).x;
		float dy = Point.ConvertWgs84ToGoogleMercator(p).y - Point.ConvertWgs84ToGoogleMercator(this).y;		
		return (float) Math.sqrt((dx * dx) + (dy * dy));
	}
	
	public static Point ConvertWgs84ToGoogleMercator(Point p){
		return WgsToGoogle(p.x, p.y);
	}
	
	public static Point ConvertGoogleMercatorToWgs84(Point p){
		return GoogleToWgs(p.x,p.y);
	}
		
	public static Point ScreenToWorldCoordinate(Point p){
		return ScreenToWorld(p.x, p.y);
	}
	
	static {
		System.loadLibrary("yolbiljni");
	}
	
}
