/*
 * Stand-in for the native engine behind Point's native methods (see Engine).
 */
package yolbilengine;

import com.evmeno.yolbilnativemodule.Point;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Point.class)
public class ShadowPoint {
    @Implementation
    protected static Point WgsToGoogle(double x, double y) {
        double[] m = Engine.toMercator(x, y);
        return new Point(m[0], m[1]);
    }

    @Implementation
    protected static Point GoogleToWgs(double x, double y) {
        double[] w = Engine.toWgs84(x, y);
        return new Point(w[0], w[1]);
    }

    @Implementation
    protected static Point ScreenToWorld(double x, double y) {
        double[] w = Engine.screenToWorld(x, y);
        return new Point(w[0], w[1]);
    }

    @Implementation
    protected static double SphericalDistance(double x1, double y1, double x2, double y2) {
        return Engine.sphericalDistance(x1, y1, x2, y2);
    }

    @Implementation
    protected static double VincentyDistance(double x1, double y1, double x2, double y2) {
        return Engine.vincentyDistance(x1, y1, x2, y2);
    }
}
