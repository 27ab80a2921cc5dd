/*
 * Holds a polygon's style and ordered vertex list, with native helpers that test whether a point
 * lies inside it and find the edge nearest to a point. nativeId stays -1 from the public
 * constructors until PolygonLayer.add assigns the native id.
 */
package com.evmeno.yolbilnativemodule;

import java.util.ArrayList;

public class Polygon
{
	
	
	static
	{				
		System.loadLibrary("yolbiljni");
	}
	
	private native static boolean PolygonContainsPoint(float[] xArray, float[] yArray, float x, float y);
	private native static int ClosestLineSegmentIndex(float[] xArray, float[] yArray, float x, float y);
	
	/**
	 * Ignores its color arguments and stores only nativeId, leaving style null.
	 */
	private Polygon( int r, int g, int b, int a, int br, int bg, int bb, int ba, int nativeId) 
	{			
		this.nativeId = nativeId;		
	}	
	
	public Polygon(Style style)
	{
		this.style = style;
		nativeId = -1;		
	}
	
	public Polygon(int fillcolor, int bordercolor)
	{
		style = new Style(fillcolor, bordercolor);
		nativeId = -1;
	}
	
	public ArrayList<Point> geometry = new ArrayList<Point>();
	public Style style;
	public int nativeId;
	
	public void addPoint(Point p)
	{
		geometry.add(p);
	}
	
	public void addPoint(float x, float y)
	{
		geometry.add(new Point(x, y));
	}
	
	public void addBetweenPoint(float x, float y)
	{
		addBetweenPoint(new Point(x, y));
	}
	
	public void addBetweenPoint(Point point)
	{	
		// The arrays get one extra slot so the first vertex can be repeated at the end and the
		// ring closes. Segment i then runs from vertex i to i+1, and the last one runs back to
		// vertex 0. An empty geometry throws at get(0).
		float[] xArray=new float[geometry.size()+1];
		float[] yArray = new float[geometry.size()+1];
		
		int i;
		for(i=0; i<geometry.size(); i++)
		{
			xArray[i] = (float)geometry.get(i).x;
			yArray[i] = (float)geometry.get(i).y;			
		}
		
		xArray[i] = (float)geometry.get(0).x;
		yArray[i] = (float)geometry.get(0).y;
		
		int index=ClosestLineSegmentIndex(xArray, yArray, (float)point.x, (float)point.y);
							
		// The point is inserted after the nearest segment's start vertex, e.g. with square A,B,C,D
		// and index 3 (D back to A) it is appended after D.
		geometry.add(index+1, point);
	}
	
	public boolean containsPoint(Point p)
	{
		float[] xArray=new float[geometry.size()];
		float[] yArray = new float[geometry.size()];
		
		for(int i=0; i<geometry.size(); i++)
		{
			xArray[i] = (float)geometry.get(i).x;
			yArray[i] = (float)geometry.get(i).y;			
		}
		
		return PolygonContainsPoint(xArray, yArray, (float)p.x, (float)p.y);
	}
	
}
