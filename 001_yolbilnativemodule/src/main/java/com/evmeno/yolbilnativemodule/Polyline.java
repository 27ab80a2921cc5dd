/*
 * Ordered list of Points with a style whose default color has zero alpha and full green.
 */
package com.evmeno.yolbilnativemodule;

import android.graphics.Color;

import java.util.ArrayList;

public class Polyline {
	public ArrayList<Point> geometry = new ArrayList<Point>();
	public Style style = new Style(Color.argb(0, 0, 255, 0));
	
	public void addPoint(Point p){
		geometry.add(p);
	}
	public void addPoint(float x, float y){
		Point p = new Point(x,y);
		geometry.add(p);
	}
	
	
}
