/*
 * Holds a line color and an ordered point list for a map polyline; the public constructor sets
 * nativeId to -1.
 */
package com.evmeno.yolbilnativemodule;

import java.util.ArrayList;

public class Polyline {	
	
	/**
	 * Ignores its color arguments and stores only nativeId, leaving lineColor at 0.
	 */
	private Polyline( int r, int g, int b, int a, int nativeId) 
	{			
		this.nativeId = nativeId;		
	}
	
	public Polyline(int linecolor)
	{		
		this.lineColor = linecolor;
		nativeId = -1;		
	}
	
	public ArrayList<Point> geometry = new ArrayList<Point>();
	public int lineColor;
	public int nativeId;
	
	public void addPoint(Point p)
	{
		geometry.add(p);
	}
	
	public void addPoint(float x, float y)
	{
		geometry.add(new Point(x, y));
	}
}
