package com.evmeno.yolbilnativemodule;

public class Navigation {
    static {
        // The native library has to be loaded before any native method here is called.
        System.loadLibrary("yolbiljni");
    }

    /*navigation part*/
    private static native void Start(float fromX, float fromY, float toX, float toY, boolean isFastRoute, boolean noTollRoad, boolean noFerryRoad);

    private static native void Stop();

    private static native float[] StartAndGetResult(float fromX, float fromY, float toX, float toY, boolean isFastRoute, boolean noTollRoad, boolean noFerryRoad);

    private static native float[] GetNavStateLine();

    /*return type => 0. float x1; 1. float y1; 2.float x2; 3.float y2*/
    private static native float[] GetNavStateLineSegment();

    /*return type => line angle*/
    private static native float GetNavStateLineAngle();

    /*return type => CurrentAlert.type and CurrentAlert.distance*/
    private static native NavigationAlert GetNavStateCurrentAlert();

    /*return type => NextAlert.type and NextAlert.distance*/
    private static native NavigationAlert GetNavStateNextAlert();

    /*return type => projectedPoint.x and projectedPoint.y*/
    private static native float[] GetNavStateProjectedPoint();

    /*return type => distance to target*/
    private static native float GetNavStateDistanceToTarget();

    /*return type => totalLength*/
    private static native float GetNavStateTotalLengthOfRoute();

    /*return type => speed limit*/
    private static native int GetNavStateSpeedLimit();

    /**
     * User can select Fastest or Shortest path
     *
     * @param isFastRoute  true == fastest <br>false == shortest
     * @param useTollRoad  true == toll roads may be used
     * @param useFerryboat true == ferry boats may be used
     */
    public static void start(Point startPoint, Point endPoint, boolean isFastRoute, boolean useTollRoad, boolean useFerryboat) {
        // The native side takes exclusions, so the "use" flags are inverted.
        Start((float) startPoint.x, (float) startPoint.y, (float) endPoint.x, (float) endPoint.y, isFastRoute, !useTollRoad, !useFerryboat);
    }

    /**
     * return calculated route pointList
     *
     * @param isFastRoute  true == fastest route
     *                     false == shortest route
     * @param useTollRoad  true == select toll road in calculation
     * @param useFerryboat true == select ferry boat road in calculation
     * @return pointList
     */
    public static Point[] startAndGetResult(Point startPoint, Point endPoint, boolean isFastRoute, boolean useTollRoad, boolean useFerryboat) {
        float[] raw = StartAndGetResult((float) startPoint.x, (float) startPoint.y, (float) endPoint.x, (float) endPoint.y, isFastRoute, !useTollRoad, !useFerryboat);
        // Native data is flat x,y pairs in Google Mercator; 6 floats give 3 points, converted to
        // WGS84.
        Point[] r = new Point[raw.length / 2];
        for (int i = 0; i < raw.length / 2; i++) {
            Point p = new Point(raw[i * 2], raw[i * 2 + 1]);
            r[i] = Point.ConvertGoogleMercatorToWgs84(p);
        }
        return r;
    }

    public static void stop() {
        Stop();
        Yolbil.ForceToDraw();
    }

    /**
     * Getting points from native and return list of Point wgs84
     *
     * @return calculated route list or empty
     */
    public static Point[] getNavStateLine() {
        float[] line = GetNavStateLine();
        // An odd trailing float is ignored by the integer division.
        Point[] points = new Point[line.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = Point.ConvertGoogleMercatorToWgs84(new Point(line[i * 2], line[i * 2 + 1]));
        }
        return points;
    }

    /**
     * @return segment p1 and p2 as wgs84 points
     */
    public static Point[] getNavStateLineSegment() {
        float[] linesegment = GetNavStateLineSegment();
        // The native array is x1, y1, x2, y2.
        Point[] points = new Point[2];

        points[0] = Point.ConvertGoogleMercatorToWgs84(new Point(linesegment[0], linesegment[1]));
        points[1] = Point.ConvertGoogleMercatorToWgs84(new Point(linesegment[2], linesegment[3]));

        return points;
    }

    /**
     * @return angle to right
     */
    public static float getNavStateLineAngle() {
        return GetNavStateLineAngle();
    }

    /**
     * @return angle from top as rotation
     */
    public static float getNavStateLineAngleFromTop() {
        // Converts an angle measured from the right to one measured from the top: 0 becomes 90, 90
        // becomes 0.
        return -GetNavStateLineAngle() + 90;
    }

    /**
     * @return projected point to departure vector
     */
    public static Point getNavStateProjectedPoint() {
        float[] point = GetNavStateProjectedPoint();
        return Point.ConvertGoogleMercatorToWgs84(new Point(point[0], point[1]));
    }

    public static NavigationAlert getNavStateCurrentAlert() {
        return GetNavStateCurrentAlert();
    }

    public static NavigationAlert getNavStateNextAlert() {
        return GetNavStateNextAlert();
    }

    public static float getNavStateCurrentSpeed() {
        // Comes from the location listener, not from the native side.
        return YolbilLocationListener.speed;
    }

    public static float getNavStateDistanceToTarget() {
        return GetNavStateDistanceToTarget();
    }

    public static float getNavStateTotalLength() {
        return GetNavStateTotalLengthOfRoute();
    }

    public static int getNavStateSpeedLimit() {
        return GetNavStateSpeedLimit();
    }
}
