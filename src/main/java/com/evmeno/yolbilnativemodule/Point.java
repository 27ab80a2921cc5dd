/*
 * Holds an x,y pair and passes coordinate conversions and distance calculations to native code in
 * the yolbiljni library, which the static initializer loads the first time the class is used. The
 * native methods also build Point instances as their results.
 */
package com.evmeno.yolbilnativemodule;

public class Point {
    public double x, y;

    static {
        System.loadLibrary("yolbiljni");
    }

    private static native Point WgsToGoogle(double x, double y);
    private static native Point GoogleToWgs(double x, double y);

    private static native Point ScreenToWorld(double x, double y);

    private static native double SphericalDistance(double x1, double y1, double x2, double y2);

    private static native double VincentyDistance(double x1, double y1, double x2, double y2);

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double vincentyDistanceTo(Point p) {
        return VincentyDistance(this.x, this.y, p.x, p.y);
    }

    public double sphericalDistanceTo(Point p) {
        return SphericalDistance(this.x, this.y, p.x, p.y);
    }

    /**
     * Projects both points with ConvertWgs84ToGoogleMercator and returns the straight-line
     * distance between the two projections through Math.hypot, so both points are taken as WGS84
     * coordinates.
     */
    public double distanceTo(Point p) {
        Point thisMercator = Point.ConvertWgs84ToGoogleMercator(this);
        Point pMercator = Point.ConvertWgs84ToGoogleMercator(p);
        return Math.hypot(thisMercator.x - pMercator.x, thisMercator.y - pMercator.y);
    }

    public static Point ConvertWgs84ToGoogleMercator(Point p){
        return WgsToGoogle(p.x, p.y);
    }

    public static Point ConvertGoogleMercatorToWgs84(Point p){
        return GoogleToWgs(p.x, p.y);
    }

    /**
     * Passes only the screen x and y; any view state the conversion uses is held on the native
     * side.
     */
    public static Point ScreenToWorldCoordinate(Point p){
        return ScreenToWorld(p.x,p.y);

    }

    @Override
    public String toString() {
        return "Point{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }

}
