/*
 * Stand-in for the native engine behind Polygon's native methods (see Engine).
 */
package yolbilengine;

import com.evmeno.yolbilnativemodule.Polygon;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Polygon.class)
public class ShadowPolygon {
    @Implementation
    protected static boolean PolygonContainsPoint(float[] xs, float[] ys, float x, float y) {
        return Engine.contains(xs, ys, x, y);
    }

    /** Index of the segment i to i + 1 nearest to the point. */
    @Implementation
    protected static int ClosestLineSegmentIndex(float[] xs, float[] ys, float x, float y) {
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i + 1 < xs.length; i++) {
            double d = Engine.segmentDistance(x, y, xs[i], ys[i], xs[i + 1], ys[i + 1]);
            if (d < bestDistance) {
                best = i;
                bestDistance = d;
            }
        }
        return best;
    }
}
