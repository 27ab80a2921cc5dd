/*
 * Stand-in for the native engine's routing and turn prompts (see Engine). Routes are straight
 * lines from start to end in Web Mercator; the navigation state follows the last position the
 * library reported, and a position off the route routes again from there.
 */
package yolbilengine;

class Routing {
    /** Command ids of the native side: their audio index, and NavigationCommandEnum.getById. */
    static final int START_NAV = 0, REACHING_DESTINATION = 21, DESTINATION_REACHED = 22;
    /** Distance clips of the library's distanceAudioArray, in metres, by index. */
    static final int[] DISTANCE_CLIPS = {1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 50,
            100, 150, 200, 250, 300, 350, 400, 450, 500, 600, 700, 800, 900, 1000, 1100, 1200, 1300,
            1400, 1500, 1600, 1700, 1800, 1900, 2000, 2500, 3000, 3500, 4000, 4500};
    static final int DISTANCE_CODE_OFFSET = 101;
    /** Within this many metres of the end the destination counts as reached. */
    static final double ARRIVAL_RADIUS = 25;
    /** Beyond this many metres from the route a position leaves it. */
    static final double OFF_ROUTE_RADIUS = 50;
    /** Speeds in metres per second by route type: car, pedestrian, emergency. */
    static final double[] SPEEDS = {50 / 3.6, 5 / 3.6, 70 / 3.6};

    static boolean navigating;
    static int routeType;
    static int pedestrianAlgorithm;
    /** Route in Mercator: start and end. */
    static double[] start, end;
    /** Projected position on the route, in Mercator, and metres travelled along it. */
    static double[] projected;
    static int lastDistanceClip;
    static boolean arrived;

    static void reset() {
        navigating = false;
        routeType = 0;
        start = end = projected = null;
        lastDistanceClip = -1;
        arrived = false;
    }

    static void start(float startLon, float startLat, float endLon, float endLat, int type) {
        start = Engine.toMercator(startLon, startLat);
        end = Engine.toMercator(endLon, endLat);
        projected = start.clone();
        routeType = type;
        navigating = true;
        arrived = false;
        lastDistanceClip = -1;
    }

    static double[] wgs(double[] mercator) {
        return Engine.toWgs84(mercator[0], mercator[1]);
    }

    static double groundLength(double[] from, double[] to) {
        double[] a = wgs(from), b = wgs(to);
        return Engine.sphericalDistance(a[0], a[1], b[0], b[1]);
    }

    static double totalLength() {
        return navigating ? groundLength(start, end) : 0;
    }

    static double remaining() {
        return navigating ? groundLength(projected, end) : 0;
    }

    /** Angle of the route in degrees, counterclockwise from east. */
    static double angle() {
        return navigating ? Math.toDegrees(Math.atan2(end[1] - start[1], end[0] - start[0])) : 0;
    }

    /** Projects a position onto the route segment. */
    static void moveTo(double lon, double lat) {
        double[] p = Engine.toMercator(lon, lat);
        double dx = end[0] - start[0], dy = end[1] - start[1];
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 1 : Math.max(0, Math.min(1, ((p[0] - start[0]) * dx + (p[1] - start[1]) * dy) / len));
        projected = new double[]{start[0] + t * dx, start[1] + t * dy};
    }

    /**
     * The prompt a position gives: priority, distance code, connective, command ids; null when
     * none is due. The destination is announced whenever the distance to it reaches a nearer
     * clip, and once more on arrival. A position off the route first routes again from it to the
     * same end, with the recalculation's events.
     */
    static int[] prompt(double lon, double lat) {
        if (!navigating || arrived)
            return null;
        moveTo(lon, lat);
        double[] here = Engine.toMercator(lon, lat);
        if (groundLength(here, projected) > OFF_ROUTE_RADIUS) {
            ShadowNavigation.navigationEvent(ShadowNavigation.WILL_RECALCULATE);
            double[] target = wgs(end);
            start((float) lon, (float) lat, (float) target[0], (float) target[1], routeType);
            ShadowNavigation.navigationEvent(ShadowNavigation.CALCULATION_FINISHED);
        }
        double left = groundLength(here, end);
        if (left <= ARRIVAL_RADIUS) {
            arrived = true;
            return new int[]{2, 0, -1, DESTINATION_REACHED};
        }
        int clip = distanceClip(left);
        if (clip == -1 || (lastDistanceClip != -1 && DISTANCE_CLIPS[clip] >= DISTANCE_CLIPS[lastDistanceClip]))
            return null;
        lastDistanceClip = clip;
        return new int[]{1, clip + DISTANCE_CODE_OFFSET, -1, REACHING_DESTINATION};
    }

    /** Index of the largest clip not beyond the distance, -1 below the smallest. */
    static int distanceClip(double metres) {
        int best = -1;
        for (int i = 0; i < DISTANCE_CLIPS.length; i++)
            if (DISTANCE_CLIPS[i] <= metres && (best == -1 || DISTANCE_CLIPS[i] > DISTANCE_CLIPS[best]))
                best = i;
        return best;
    }
}
