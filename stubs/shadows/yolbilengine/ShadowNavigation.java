/*
 * Stand-in for the native engine behind Navigation's native methods (see Engine and Routing).
 */
package yolbilengine;

import com.evmeno.yolbilnativemodule.Navigation;
import com.evmeno.yolbilnativemodule.NavigationAlert;
import com.evmeno.yolbilnativemodule.NavigationDirection;
import com.evmeno.yolbilnativemodule.Yolbil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Navigation.class)
public class ShadowNavigation {
    static final int CALCULATION_FINISHED = 1, WILL_RECALCULATE = 2, STOPPED = 3;

    @Implementation
    protected static void Start(float startLon, float startLat, float endLon, float endLat, boolean isFastRoute, boolean avoidTollRoad, boolean avoidFerryboat, boolean avoidRestrictedRoad, int routeType) {
        Routing.start(startLon, startLat, endLon, endLat, routeType);
        navigationEvent(CALCULATION_FINISHED);
    }

    @Implementation
    protected static float[] StartAndGetResult(float startLon, float startLat, float endLon, float endLat, boolean isFastRoute, boolean avoidTollRoad, boolean avoidFerryboat) {
        Start(startLon, startLat, endLon, endLat, isFastRoute, avoidTollRoad, avoidFerryboat, true, 0);
        return GetNavStateLine();
    }

    @Implementation
    protected static void Stop() {
        Routing.reset();
        navigationEvent(STOPPED);
    }

    static void navigationEvent(int code) {
        Engine.callStatic(Yolbil.class, "NavigationEvent", new Class<?>[]{int.class}, code);
    }

    @Implementation
    protected static void SetPedestrianManifestAlgorithm(int id) {
        Routing.pedestrianAlgorithm = id;
    }

    @Implementation
    protected static int GetPedestrianManifestAlgorithm() {
        return Routing.pedestrianAlgorithm;
    }

    @Implementation
    protected static float[] GetNavStateLine() {
        if (!Routing.navigating)
            return new float[0];
        return new float[]{(float) Routing.start[0], (float) Routing.start[1], (float) Routing.end[0], (float) Routing.end[1]};
    }

    @Implementation
    protected static float[] GetNavStateLineSegment() {
        if (!Routing.navigating)
            return new float[4];
        return new float[]{(float) Routing.projected[0], (float) Routing.projected[1], (float) Routing.end[0], (float) Routing.end[1]};
    }

    @Implementation
    protected static float GetNavStateLineAngle() {
        return (float) Routing.angle();
    }

    @Implementation
    protected static float[] GetNavStateProjectedPoint() {
        if (!Routing.navigating)
            return new float[2];
        return new float[]{(float) Routing.projected[0], (float) Routing.projected[1]};
    }

    /** The start command until the route is left behind the start, then the destination. */
    @Implementation
    protected static NavigationAlert GetNavStateCurrentAlert() {
        if (!Routing.navigating)
            return null;
        if (Routing.remaining() >= Routing.totalLength())
            return new NavigationAlert(new int[]{Routing.START_NAV}, 0);
        return destinationAlert();
    }

    @Implementation
    protected static NavigationAlert GetNavStateNextAlert() {
        if (!Routing.navigating || Routing.remaining() < Routing.totalLength())
            return null;
        return destinationAlert();
    }

    private static NavigationAlert destinationAlert() {
        return new NavigationAlert(new int[]{Routing.REACHING_DESTINATION}, (float) Routing.remaining());
    }

    @Implementation
    protected static float GetNavStateDistanceToTarget() {
        return (float) Routing.remaining();
    }

    @Implementation
    protected static float GetNavStateTotalLengthOfRoute() {
        return (float) Routing.totalLength();
    }

    @Implementation
    protected static int GetNavStateEstimatedRemainingTime() {
        return Routing.navigating ? (int) Math.round(Routing.remaining() / Routing.SPEEDS[Routing.routeType]) : 0;
    }

    /** Speed limit of the road nearest to the position on the route, 0 without one. */
    @Implementation
    protected static int GetNavStateSpeedLimit() {
        Engine.Road road = Routing.navigating ? nearestRoad(Routing.projected) : null;
        return road == null ? 0 : road.speedLimit;
    }

    /** One direction for the route: the road it starts on, its length, clock position, start command. */
    @Implementation
    protected static NavigationDirection[] GetNavigationDirectionPreview() {
        if (!Routing.navigating)
            return new NavigationDirection[0];
        int clock = (int) Math.round(((90 - Routing.angle()) % 360 + 360) % 360 / 30);
        return new NavigationDirection[]{
                new NavigationDirection(roadNear(Routing.start), (int) Math.round(Routing.totalLength()), clock == 0 ? 12 : clock, 0, new int[]{Routing.START_NAV}),
                new NavigationDirection(roadNear(Routing.end), 0, 0, 0, new int[]{Routing.REACHING_DESTINATION})};
    }

    static String roadNear(double[] mercator) {
        Engine.Road road = nearestRoad(mercator);
        return road == null ? "" : road.name;
    }

    /** The road within 100 metres of a Mercator point, nearest first. */
    static Engine.Road nearestRoad(double[] mercator) {
        double[] p = Engine.toWgs84(mercator[0], mercator[1]);
        Engine.Road best = null;
        double bestDistance = 100;
        for (Engine.Road r : Engine.roads) {
            double d = Engine.roadDistance(r, p[0], p[1]);
            if (d <= bestDistance) {
                best = r;
                bestDistance = d;
            }
        }
        return best;
    }
}
