/*
 * Collects polygon vertices with a fill and border style, and tests containment in native code.
 * nativeId stays -1 until PolygonLayer.add stores the id returned for the drawn polygon.
 */
package com.evmeno.yolbilnativemodule;

import java.util.ArrayList;

public class Polygon {
	public ArrayList<Point> geometry = new ArrayList<Point>();
	public Style style;
	public int nativeId;
	
	private static native boolean PolygonContainsPoint(float[] xArray, float[] yArray, float x, float y);
	
	private Polygon(int r, int g, int b, int a, int borderR, int borderG, int borderB, int borderA, int nativeId){		
		this.nativeId = nativeId;
		
	};
	
	public Polygon(Style style){
		this.style = style;		
		this.nativeId = -1;		
	};
		
	public Polygon(int fillcolor, int bordercolor){
		style = new Style(fillcolor, bordercolor);
		this.nativeId = -1;
	};
	
	public void addPoint(Point p){
		geometry.add(p);
	}
	
	public void addPoint(float x, float y){
		Point p = new Point(x,y);
		geometry.add(p);
	}
	
	/**
	 * Copies the vertices into parallel x and y arrays in insertion order, because the native test
	 * takes primitive arrays; an empty polygon sends two zero-length arrays.
	 */
	public boolean containsPoint(Point p){
		float[] xArray = new float[geometry.size()];
		float[] yArray = new float[geometry.size()];
		
		for(int i = 0; i < geometry.size(); i++){
			xArray[i] = geometry.get(i).x;
			yArray[i] = geometry.get(i).y;			
		}
		
		return PolygonContainsPoint(xArray, yArray, p.x, p.y);
	}
	
	static {
		System.loadLibrary("yolbiljni");
	}
	
}
