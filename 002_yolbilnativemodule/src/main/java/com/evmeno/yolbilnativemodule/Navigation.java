/*
 * Java wrapper over native route calculation and navigation state. start and startAndGetResult
 * turn the use-toll and use-ferry flags into the native avoid flags. The state queries return flat
 * float arrays of Google Mercator x,y pairs, which are converted to WGS84 Points.
 */
package com.evmeno.yolbilnativemodule;

public class Navigation 
{
	static
	{				
		System.loadLibrary("yolbiljni");
	}
	
	private native static void Start(float fromx, float fromy, float tox, float toy, boolean isFastRoute, boolean AvoidToll, boolean AvoidFerry);
	private native static void Stop();
	private native static float[] StartAndGetResult(float fromx, float fromy, float tox, float toy, boolean isFastRoute, boolean AvoidToll, boolean AvoidFerry);
	
	private native static float[] GetNavStateLine();
	private native static float[] GetNavStateLineSegment();
	private native static float GetNavStateLineAngle();
	private native static int GetNavStateNextAlert();
	private native static float[] GetNavStateProjectedPoint();
	
	private native static void StartDebug(float fromx, float fromy, float tox, float toy);
	private native static void IterateDebug();


	public static void start(Point startPoint, Point endPoint, boolean isFastRoute, boolean useTollRoad, boolean useFerryboat)
	{
		// Avoid flags are the negations of the use flags, e.g. useTollRoad true sends AvoidToll
		// false.
		Start(startPoint.x, startPoint.y, endPoint.x, endPoint.y, isFastRoute, !useTollRoad, !useFerryboat);
	}
	
	public static Point[] startAndGetResult(Point startPoint, Point endPoint, boolean isFastRoute, boolean useTollRoad, boolean useFerryboat)
	{
		float[] raw = StartAndGetResult(startPoint.x, startPoint.y, endPoint.x, endPoint.y, isFastRoute, !useTollRoad, !useFerryboat);
		// raw holds x,y pairs; an odd trailing value is dropped by the halving, e.g. 5 floats give
		// 2 points.
		Point[] r = new Point[raw.length/2]; 
		for(int i=0; i<raw.length/2; i++)
		{
			Point p = new Point(raw[i*2], raw[(i*2)+1]);
			r[i]=Point.ConvertGoogleMercatorToWgs84(p);
		}
		
		return r;
	}
	
	public static void stop()
	{
		Stop();
		Yolbil.ForceToDraw();
	}
	
	private static void startDebug(Point startPoint, Point endPoint)
	{
		StartDebug(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
	}
	
	private static void iterateDebug()
	{
		IterateDebug();
	}
	
	public static Point[] getNavStateLine()
	{
		float[] line = GetNavStateLine();
		Point[] points = new Point[line.length/2];
		
		for(int i=0; i<points.length; i++)
		{
			points[i] = new Point(line[i*2], line[i*2+1]);
			points[i] = Point.ConvertGoogleMercatorToWgs84(points[i]);
		}
		
		return points;		
	}
	
	public static Point[] getNavStateLineSegment()
	{
		float[] linesegment = GetNavStateLineSegment();
		
		// Expects at least four floats: the x,y of the segment's start and then of its end.
		Point[] points = new Point[2];		
		
		points[0] = new Point(linesegment[0], linesegment[1]);
		points[0] = Point.ConvertGoogleMercatorToWgs84(points[0]);
		points[1] = new Point(linesegment[2], linesegment[3]);
		points[1] = Point.ConvertGoogleMercatorToWgs84(points[1]);
		
		return points;		
	}
	
	public static float getNavStateLineAngle()
	{
		return GetNavStateLineAngle();
	}
	
	public static float getNavStateLineAngleFromTop()
	{
		// Turns the native angle into 90 minus it, e.g. 30 gives 60 and 90 gives 0.
		return -GetNavStateLineAngle()+90;
	}
	
	public static Point getNavStateProjectedPoint()
	{
		float[] point = GetNavStateProjectedPoint();
		Point p = new Point(point[0], point[1]);
		p = Point.ConvertGoogleMercatorToWgs84(p);
		return p;
	}
	
	public static NavigationCommandEnum getNavStateNextAlert()
	{
		int command = GetNavStateNextAlert();
		// The native int is used as an ordinal of NavigationCommandEnum; an out-of-range value
		// throws ArrayIndexOutOfBoundsException.
		return NavigationCommandEnum.values()[command];
	}
}
