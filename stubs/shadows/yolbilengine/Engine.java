/*
 * Stand-in for the native map engine (libyolbiljni), which cannot be had here. It is no renderer:
 * it keeps the map's state in memory, computes every answer from its input and from a small text
 * data file in the data folder (engine-data.txt), and calls the library back the way JNI does.
 * The Robolectric shadows beside it route the library's native methods here.
 */
package yolbilengine;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class Engine {
    public static final String DATA_FILE = "engine-data.txt";
    static final double EARTH_RADIUS = 6378137.0;
    static final double HALF_WORLD = Math.PI * EARTH_RADIUS;
    /** Ground metres per pixel at zoom 0 with 256-pixel tiles. */
    static final double RESOLUTION_0 = 2 * HALF_WORLD / 256;
    /** Pick radius in pixels before the library's multiplier. */
    static final double PICK_RADIUS = 20;

    /** A city, town or village (type 0, 1, 2) with its centre. */
    static class Place {
        int id, type, parentId;
        String name;
        double x, y;
    }

    static class Road {
        int id, fromNode, toNode, directionFlow, villageId, speedLimit;
        String name;
        double[] xs, ys;
    }

    static class Poi {
        int id, categoryId, villageId;
        String name;
        double x, y;
    }

    /** Polylines and polygons added through the library, in WGS84. */
    static class Shape {
        float[] xs, ys;
        boolean polygon;
    }

    static class CustomLayer {
        String name, table, databasePath, constraints;
        int kind;
        boolean enabled = true;
        String labelQuery;
        int labelMinZoom, labelMaxZoom;
    }

    // Data file
    static final List<Place> places = new ArrayList<>();
    static final List<Road> roads = new ArrayList<>();
    static final List<Poi> pois = new ArrayList<>();

    // Camera and view
    static double centerX, centerY, zoom = 12, rotation, pitch;
    static int width, height;
    static boolean rotationEnabled = true;
    static boolean backgroundMode;

    // Layers and their options
    public static boolean poiLayer = true, landUseLayer = true, buildingLayer = true, tileLayer, building2D;
    public static boolean poiCategoryFilter;
    public static final HashMap<Integer, Boolean> poiCategories = new HashMap<>();
    public static float pickThresholdMultiplier = 1;
    public static final List<String> tileRequests = new ArrayList<>();
    public static final TreeMap<Integer, String> fonts = new TreeMap<>();
    public static int customLabelThreshold;

    /** Pickable layers per event: [0] tap, [1] long press; layer numbers as Map sends them. */
    static final boolean[][] pickable = new boolean[2][9];

    static final TreeMap<Integer, double[]> markers = new TreeMap<>();
    static final TreeMap<Integer, Shape> polygons = new TreeMap<>();
    static final TreeMap<Integer, Shape> polylines = new TreeMap<>();
    static final TreeMap<Integer, CustomLayer> customLayers = new TreeMap<>();
    static int nextCustomLayerId = 6;
    /** Navigation markers: from (125), to (126) and GPS (106). */
    static final HashMap<Integer, double[]> navigationMarkers = new HashMap<>();

    public static void reset() {
        places.clear();
        roads.clear();
        pois.clear();
        centerX = centerY = rotation = pitch = 0;
        zoom = 12;
        width = height = 0;
        rotationEnabled = true;
        backgroundMode = false;
        poiLayer = landUseLayer = buildingLayer = true;
        tileLayer = building2D = poiCategoryFilter = false;
        poiCategories.clear();
        pickThresholdMultiplier = 1;
        tileRequests.clear();
        fonts.clear();
        customLabelThreshold = 0;
        pickable[0] = new boolean[9];
        pickable[1] = new boolean[9];
        markers.clear();
        polygons.clear();
        polylines.clear();
        customLayers.clear();
        nextCustomLayerId = 6;
        navigationMarkers.clear();
        Routing.reset();
        Routing.pedestrianAlgorithm = 0;
        CustomLayers.reset();
    }

    /** Reads the data file of the data folder; a missing file leaves an empty map. */
    static void load(String dataFolder) {
        places.clear();
        roads.clear();
        pois.clear();
        File file = new File(dataFolder, DATA_FILE);
        if (!file.isFile())
            return;
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#"))
                continue;
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "view":
                    centerX = Double.parseDouble(f[1]);
                    centerY = Double.parseDouble(f[2]);
                    zoom = Double.parseDouble(f[3]);
                    break;
                case "order":
                    Place place = new Place();
                    place.id = Integer.parseInt(f[1]);
                    place.type = Integer.parseInt(f[2]);
                    place.parentId = Integer.parseInt(f[3]);
                    place.name = f[4];
                    place.x = Double.parseDouble(f[5]);
                    place.y = Double.parseDouble(f[6]);
                    places.add(place);
                    break;
                case "road":
                    Road road = new Road();
                    road.id = Integer.parseInt(f[1]);
                    road.name = f[2];
                    road.fromNode = Integer.parseInt(f[3]);
                    road.toNode = Integer.parseInt(f[4]);
                    road.directionFlow = Integer.parseInt(f[5]);
                    road.villageId = Integer.parseInt(f[6]);
                    road.speedLimit = Integer.parseInt(f[7]);
                    String[] vertices = f[8].split(",");
                    road.xs = new double[vertices.length];
                    road.ys = new double[vertices.length];
                    for (int i = 0; i < vertices.length; i++) {
                        String[] xy = vertices[i].trim().split(" ");
                        road.xs[i] = Double.parseDouble(xy[0]);
                        road.ys[i] = Double.parseDouble(xy[1]);
                    }
                    roads.add(road);
                    break;
                case "poi":
                    Poi poi = new Poi();
                    poi.id = Integer.parseInt(f[1]);
                    poi.categoryId = Integer.parseInt(f[2]);
                    poi.name = f[3];
                    poi.villageId = Integer.parseInt(f[4]);
                    poi.x = Double.parseDouble(f[5]);
                    poi.y = Double.parseDouble(f[6]);
                    pois.add(poi);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown record in " + DATA_FILE + ": " + line);
            }
        }
    }

    static Place place(int id) {
        for (Place p : places)
            if (p.id == id)
                return p;
        return null;
    }

    static Poi poi(int id) {
        for (Poi p : pois)
            if (p.id == id)
                return p;
        return null;
    }

    static Road road(int id) {
        for (Road r : roads)
            if (r.id == id)
                return r;
        return null;
    }

    /** Village, town and city ids of a village, by walking up the parents. */
    static int[] orderIds(int villageId) {
        int[] ids = new int[3];
        Place p = place(villageId);
        while (p != null) {
            ids[p.type] = p.id;
            p = p.parentId == p.id ? null : place(p.parentId);
        }
        return new int[]{ids[2], ids[1], ids[0]};
    }

    // Projections and distances

    static double[] toMercator(double lon, double lat) {
        double x = lon * HALF_WORLD / 180;
        double y = Math.log(Math.tan((90 + lat) * Math.PI / 360)) * EARTH_RADIUS;
        return new double[]{x, y};
    }

    static double[] toWgs84(double x, double y) {
        double lon = x / HALF_WORLD * 180;
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2);
        return new double[]{lon, lat};
    }

    /** Great-circle distance in metres between two lon/lat points. */
    static double sphericalDistance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Vincenty's inverse formula on the WGS84 ellipsoid, in metres. */
    static double vincentyDistance(double lon1, double lat1, double lon2, double lat2) {
        double a = EARTH_RADIUS, f = 1 / 298.257223563, b = a * (1 - f);
        double L = Math.toRadians(lon2 - lon1);
        double U1 = Math.atan((1 - f) * Math.tan(Math.toRadians(lat1)));
        double U2 = Math.atan((1 - f) * Math.tan(Math.toRadians(lat2)));
        double sinU1 = Math.sin(U1), cosU1 = Math.cos(U1), sinU2 = Math.sin(U2), cosU2 = Math.cos(U2);
        double lambda = L, lambdaP, sinSigma, cosSigma, sigma, cosSqAlpha, cos2SigmaM;
        int iterations = 100;
        do {
            double sinLambda = Math.sin(lambda), cosLambda = Math.cos(lambda);
            sinSigma = Math.sqrt((cosU2 * sinLambda) * (cosU2 * sinLambda)
                    + (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda) * (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda));
            if (sinSigma == 0)
                return 0;
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
            cosSqAlpha = 1 - sinAlpha * sinAlpha;
            cos2SigmaM = cosSqAlpha == 0 ? 0 : cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha;
            double C = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));
            lambdaP = lambda;
            lambda = L + (1 - C) * f * sinAlpha
                    * (sigma + C * sinSigma * (cos2SigmaM + C * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        } while (Math.abs(lambda - lambdaP) > 1e-12 && --iterations > 0);
        double uSq = cosSqAlpha * (a * a - b * b) / (b * b);
        double A = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        double B = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        double deltaSigma = B * sinSigma * (cos2SigmaM + B / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                - B / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
        return b * A * (sigma - deltaSigma);
    }

    /** Distance from (px, py) to the segment (ax, ay)-(bx, by) in plane units. */
    static double segmentDistance(double px, double py, double ax, double ay, double bx, double by) {
        double dx = bx - ax, dy = by - ay;
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len));
        return Math.hypot(px - (ax + t * dx), py - (ay + t * dy));
    }

    /** Ground metres from a lon/lat point to a road. */
    static double roadDistance(Road road, double lon, double lat) {
        double[] p = toMercator(lon, lat);
        double best = Double.MAX_VALUE;
        for (int i = 0; i + 1 < road.xs.length; i++) {
            double[] a = toMercator(road.xs[i], road.ys[i]), b = toMercator(road.xs[i + 1], road.ys[i + 1]);
            best = Math.min(best, segmentDistance(p[0], p[1], a[0], a[1], b[0], b[1]));
        }
        return best * Math.cos(Math.toRadians(lat));
    }

    /** Ray casting: whether (x, y) lies inside the ring. */
    static boolean contains(float[] xs, float[] ys, double x, double y) {
        boolean inside = false;
        for (int i = 0, j = xs.length - 1; i < xs.length; j = i++) {
            if ((ys[i] > y) != (ys[j] > y) && x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i])
                inside = !inside;
        }
        return inside;
    }

    // Camera

    /** Mercator metres per screen pixel at the current zoom. */
    static double resolution() {
        return RESOLUTION_0 / Math.pow(2, zoom);
    }

    static double[] screenToWorld(double sx, double sy) {
        double dx = sx - width / 2.0, dy = height / 2.0 - sy;
        double r = Math.toRadians(rotation);
        double mx = (dx * Math.cos(r) - dy * Math.sin(r)) * resolution();
        double my = (dx * Math.sin(r) + dy * Math.cos(r)) * resolution();
        double[] c = toMercator(centerX, centerY);
        return toWgs84(c[0] + mx, c[1] + my);
    }

    static double[] worldToScreen(double lon, double lat) {
        double[] c = toMercator(centerX, centerY);
        double[] m = toMercator(lon, lat);
        double mx = (m[0] - c[0]) / resolution(), my = (m[1] - c[1]) / resolution();
        double r = Math.toRadians(-rotation);
        double dx = mx * Math.cos(r) - my * Math.sin(r);
        double dy = mx * Math.sin(r) + my * Math.cos(r);
        return new double[]{width / 2.0 + dx, height / 2.0 - dy};
    }

    /** Moves the map with a finger going from (lastX, lastY) to (newX, newY). */
    static void drag(double lastX, double lastY, double newX, double newY) {
        double[] c = screenToWorld(width / 2.0 - (newX - lastX), height / 2.0 - (newY - lastY));
        centerX = c[0];
        centerY = c[1];
    }

    static void zoomBy(double levels) {
        zoom = Math.max(0, Math.min(20, zoom + levels));
    }

    static void rotateBy(double degrees) {
        if (rotationEnabled)
            rotation = ((rotation + degrees) % 360 + 360) % 360;
    }

    static void tilt(double degrees) {
        pitch = Math.max(0, Math.min(60, pitch + degrees));
    }

    /** Slippy-map tile (x, y, z) under the centre at the current zoom. */
    static int[] centerTile() {
        int z = (int) Math.floor(zoom);
        int n = 1 << z;
        int x = (int) Math.floor((centerX + 180) / 360 * n);
        double lat = Math.toRadians(centerY);
        int y = (int) Math.floor((1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * n);
        return new int[]{x, y, z};
    }

    static int firstFreeId(TreeMap<Integer, ?> objects, int limit) {
        for (int id = 0; id < limit; id++)
            if (!objects.containsKey(id))
                return id;
        return -1;
    }

    // Picking

    /** Objects of the layers bound to the event near the screen point: ids, distances, types. */
    static void pick(int event, double sx, double sy, List<Integer> ids, List<Float> distances, List<Integer> types) {
        double radius = PICK_RADIUS * pickThresholdMultiplier;
        double[] w = screenToWorld(sx, sy);
        boolean[] bound = pickable[event];
        if (bound[0])
            for (java.util.Map.Entry<Integer, Shape> e : polygons.entrySet()) {
                double d = contains(e.getValue().xs, e.getValue().ys, w[0], w[1]) ? 0 : screenDistance(e.getValue(), sx, sy);
                addHit(d, radius, e.getKey(), 0, ids, distances, types);
            }
        if (bound[1])
            for (java.util.Map.Entry<Integer, double[]> e : markers.entrySet()) {
                double[] s = worldToScreen(e.getValue()[0], e.getValue()[1]);
                addHit(Math.hypot(s[0] - sx, s[1] - sy), radius, e.getKey(), 1, ids, distances, types);
            }
        if (bound[2] && poiLayer)
            for (Poi p : pois) {
                if (poiCategoryFilter && !poiCategories.getOrDefault(p.categoryId, true))
                    continue;
                double[] s = worldToScreen(p.x, p.y);
                addHit(Math.hypot(s[0] - sx, s[1] - sy), radius, p.id, 2, ids, distances, types);
            }
        if (bound[3])
            for (java.util.Map.Entry<Integer, Shape> e : polylines.entrySet())
                addHit(screenDistance(e.getValue(), sx, sy), radius, e.getKey(), 3, ids, distances, types);
        if (bound[4])
            for (Road r : roads) {
                Shape s = new Shape();
                s.xs = toFloats(r.xs);
                s.ys = toFloats(r.ys);
                addHit(screenDistance(s, sx, sy), radius, r.id, 4, ids, distances, types);
            }
        if (bound[5])
            for (java.util.Map.Entry<Integer, double[]> e : navigationMarkers.entrySet()) {
                double[] s = worldToScreen(e.getValue()[0], e.getValue()[1]);
                addHit(Math.hypot(s[0] - sx, s[1] - sy), radius, e.getKey(), 5, ids, distances, types);
            }
        for (java.util.Map.Entry<Integer, CustomLayer> e : customLayers.entrySet()) {
            CustomLayer layer = e.getValue();
            if (!bound[layer.kind] || !layer.enabled)
                continue;
            double degrees = radius * resolution() * Math.cos(Math.toRadians(w[1])) / (2 * HALF_WORLD) * 360;
            for (int rowId : CustomLayers.rowsNear(layer, w[0], w[1], degrees)) {
                ids.add(rowId);
                distances.add(0f);
                types.add(e.getKey());
            }
        }
    }

    static float[] toFloats(double[] values) {
        float[] result = new float[values.length];
        for (int i = 0; i < values.length; i++)
            result[i] = (float) values[i];
        return result;
    }

    private static double screenDistance(Shape shape, double sx, double sy) {
        double best = Double.MAX_VALUE;
        int n = shape.xs.length;
        int segments = shape.polygon ? n : n - 1;
        for (int i = 0; i < segments; i++) {
            double[] a = worldToScreen(shape.xs[i], shape.ys[i]);
            double[] b = worldToScreen(shape.xs[(i + 1) % n], shape.ys[(i + 1) % n]);
            best = Math.min(best, segmentDistance(sx, sy, a[0], a[1], b[0], b[1]));
        }
        return best;
    }

    private static void addHit(double distance, double radius, int id, int type, List<Integer> ids, List<Float> distances, List<Integer> types) {
        if (distance <= radius) {
            ids.add(id);
            distances.add((float) distance);
            types.add(type);
        }
    }

    // Calling the library back, as JNI does

    static Object callStatic(Class<?> owner, String name, Class<?>[] parameterTypes, Object... args) {
        return invoke(owner, null, name, parameterTypes, args);
    }

    static Object call(Object target, String name, Class<?>[] parameterTypes, Object... args) {
        return invoke(target.getClass(), target, name, parameterTypes, args);
    }

    private static Object invoke(Class<?> owner, Object target, String name, Class<?>[] parameterTypes, Object... args) {
        try {
            Method method = owner.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> T construct(Class<T> type, Class<?>[] parameterTypes, Object... args) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Class<?> libraryClass(String simpleName) {
        try {
            return Class.forName("com.evmeno.yolbilnativemodule." + simpleName, true, Engine.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException)
            throw (RuntimeException) cause;
        if (cause instanceof Error)
            throw (Error) cause;
        return new IllegalStateException(cause);
    }

    /** Lower-cases with the tr-TR locale, then folds the Turkish letters to ASCII. */
    static String fold(String text) {
        text = text.toLowerCase(new Locale("tr", "TR"));
        String in = "ığüşöç", out = "igusoc";
        for (int i = 0; i < in.length(); i++)
            text = text.replace(in.charAt(i), out.charAt(i));
        return text;
    }
}
