/*
 * Bridges Java callers to the native routing library loaded from yolbiljni. The public static
 * methods turn Point coordinates into floats and the "use" options into inverted "avoid" flags,
 * then call the private natives. Flat float arrays of x,y pairs that come back are turned into
 * Points through Point.ConvertGoogleMercatorToWgs84. A route is started with one of the start
 * methods, after which the getNavState methods read the native navigation state; stop ends it and
 * forces a redraw through Yolbil.
 */
package com.evmeno.yolbilnativemodule;

public class Navigation {
	static {
		// Runs once when the class is first initialized, so the native methods below are bound
		// before any of them is called.
		System.loadLibrary("yolbiljni");
	}

	public enum RouteType {
		CAR, PEDESTRIAN, EMERGENCY
	}
    private static native void Start(float startLon, float startLat, float endLon, float endLat, boolean isFastRoute, boolean avoidTollRoad, boolean avoidFerryboat, boolean avoidRestrictedRoad, int routeType);
	private static native void Stop();
	private static native float[]  StartAndGetResult(float startLon, float startLat, float endLon, float endLat, boolean isFastRoute, boolean avoidTollRoad, boolean avoidFerryboat);
	public native static  NavigationDirection[] GetNavigationDirectionPreview();

	private static native void SetPedestrianManifestAlgorithm(int manifestAlgorithmId);
	private static native int GetPedestrianManifestAlgorithm();

	private static native float[] GetNavStateLine();

    private static native float[] GetNavStateLineSegment();

	private static native float GetNavStateLineAngle();

	private static native NavigationAlert GetNavStateCurrentAlert();
	private static native NavigationAlert GetNavStateNextAlert();
		
	private static native float[] GetNavStateProjectedPoint();
	
	private static native float GetNavStateDistanceToTarget();
	private static native float GetNavStateTotalLengthOfRoute();
	private static native int GetNavStateEstimatedRemainingTime();
    private static native int GetNavStateSpeedLimit();

	/**
	 * Records the route type of the most recent start or startAndGetResult call; each of them
	 * overwrites it.
	 */
	static RouteType currentRouteType;

	public static void start(Point startPoint, Point endPoint, boolean isFastRoute, boolean useTollRoad, boolean useFerryboat)
	{
		currentRouteType = RouteType.CAR;
		// This overload always passes true for avoiding restricted roads and CAR's ordinal, 0, as
		// the route type.
		Start((float)startPoint.x, (float)startPoint.y, (float)endPoint.x, (float) endPoint.y, isFastRoute, !useTollRoad, !useFerryboat, true, RouteType.CAR.ordinal());
	}

	public static void start(Point startPoint, Point endPoint, boolean isFastRoute, boolean useTollRoad, boolean useFerryboat, boolean useRestrictedRoad, RouteType routeType)
	{
		currentRouteType = routeType;
		// The route type crosses to native code as its ordinal (CAR 0, PEDESTRIAN 1, EMERGENCY 2),
		// so reordering RouteType changes what is sent.
		Start((float)startPoint.x, (float)startPoint.y, (float)endPoint.x, (float) endPoint.y, isFastRoute, !useTollRoad, !useFerryboat, !useRestrictedRoad, routeType.ordinal());
	}

	public static Point[] startAndGetResult(Point startPoint, Point endPoint, boolean isFastRoute, boolean useTollRoad, boolean useFerryboat)
	{
		currentRouteType = RouteType.CAR;
		float[] rawResult = StartAndGetResult((float)startPoint.x, (float)startPoint.y, (float)endPoint.x, (float) endPoint.y, isFastRoute, !useTollRoad, !useFerryboat);
		// Integer division pairs the floats: six values give three points, and the fifth value of
		// a five-value array would be dropped.
		Point[] points = new Point[rawResult.length / 2];
		for (int i = 0; i < rawResult.length / 2; i++) {
			points[i] = Point.ConvertGoogleMercatorToWgs84(new Point(rawResult[i * 2], rawResult[i * 2 + 1]));
		}
		return points;
	}

	public static void stop()
	{
		Stop();
		Yolbil.ForceToDraw();
	}

	public static void setPedestrianManifestAlgorithm(PedestrianManifestAlgorithm pedestrianManifestAlgorithm)
	{
		// The enum is sent as its ordinal, matching the id that getPedestrianManifestAlgorithm
		// reads back.
		SetPedestrianManifestAlgorithm(pedestrianManifestAlgorithm.ordinal());
	}

	public static PedestrianManifestAlgorithm getPedestrianManifestAlgorithm()
	{
		int algorithmId = GetPedestrianManifestAlgorithm();
		for(PedestrianManifestAlgorithm manifestAlgorithm : PedestrianManifestAlgorithm.values())
		{
			if(manifestAlgorithm.ordinal() == algorithmId)
			{
				return manifestAlgorithm;
			}
		}
		// An id matching no ordinal falls back to the default; for example 1 gives ROAD_INFO while
		// 7 gives PAVEMENT_CROSSING.
		return PedestrianManifestAlgorithm.PAVEMENT_CROSSING;
	}
	
	public static Point[] getNavStateLine()
	{
		float[] line = GetNavStateLine();
		Point[] points = new Point[line.length / 2];
		for (int i = 0; i < points.length; i++) {
			points[i] = Point.ConvertGoogleMercatorToWgs84(new Point(line[i * 2], line[i * 2 + 1]));
		}
		return points;
	}

    public static Point[] getNavStateLineSegment()
	{
		float[] linesegment = GetNavStateLineSegment();
		// Expects at least four floats, read as two x,y pairs; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		Point[] points = new Point[2];
		points[0] = Point.ConvertGoogleMercatorToWgs84(new Point(linesegment[0], linesegment[1]));
		points[1] = Point.ConvertGoogleMercatorToWgs84(new Point(linesegment[2], linesegment[3]));
		return points;
	}

	public static float getNavStateLineAngle()
	{
		return GetNavStateLineAngle();
	}

	public static float getNavStateLineAngleFromTop()
	{
		// Negates the native angle and adds 90: an angle of 30 becomes 60, and 0 becomes 90.
		return -GetNavStateLineAngle() + 90;
	}

	public static Point getNavStateProjectedPoint()
	{
		float[] point = GetNavStateProjectedPoint();
		return Point.ConvertGoogleMercatorToWgs84(new Point(point[0], point[1]));
	}

	public static NavigationAlert getNavStateCurrentAlert()
	{
		return GetNavStateCurrentAlert();
	}

	public static NavigationAlert getNavStateNextAlert() {
		return GetNavStateNextAlert();
	}

	public static float getNavStateCurrentSpeed()
	{
		// Comes from the location listener's static field, not from the native navigation state.
		return YolbilLocationListener.speed;
	}

	public static float getNavStateDistanceToTarget()
	{
		return GetNavStateDistanceToTarget();
	}

	public static float getNavStateEstimatedRemainingTime()
	{
		// The native int is widened to float.
		return GetNavStateEstimatedRemainingTime();
	}

	public static float getNavStateTotalLength()
	{
		return GetNavStateTotalLengthOfRoute();
	}

    public static int getNavStateSpeedLimit()
	{
		return GetNavStateSpeedLimit();
	}
}
