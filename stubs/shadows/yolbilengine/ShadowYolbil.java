/*
 * Stand-in for the native engine behind Yolbil's native methods (see Engine). Its licence server
 * always refuses.
 */
package yolbilengine;

import android.content.res.AssetManager;

import com.evmeno.yolbilnativemodule.MapState;
import com.evmeno.yolbilnativemodule.Network;
import com.evmeno.yolbilnativemodule.Point;
import com.evmeno.yolbilnativemodule.Yolbil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@Implements(Yolbil.class)
public class ShadowYolbil {
    /** Fail code of the licence server's refusal: DEVICE_IS_NOT_LICENSED. */
    static final int DEVICE_IS_NOT_LICENSED = 3;
    private static final Class<?>[] FOUR_FLOATS = {float.class, float.class, float.class, float.class};
    private static final Class<?>[] PICK = {int[].class, float[].class, int[].class, float.class, float.class, float.class, float.class};
    private static final Class<?>[] FOUR_INTS = {int.class, int.class, int.class, int.class};

    // Start and drawing

    @Implementation
    protected static void InitializeApi(String path) {
        Engine.reset();
        Engine.load(path);
    }

    @Implementation
    protected static void SetBackgroundMode() {
        Engine.backgroundMode = true;
    }

    @Implementation
    protected static void OpenGLInitialize(int width, int height) {
        Engine.width = width;
        Engine.height = height;
    }

    /** Draws a frame: with the tile layer on, the tile under the centre is loaded on the GL thread. */
    @Implementation
    protected static void OpenGLUpdate() {
        if (Engine.tileLayer)
            loadCenterTile("LoadTile");
    }

    /** Asks the library's tile handler for the tile under the centre, into texture 3. */
    private static void loadCenterTile(String handler) {
        int[] t = Engine.centerTile();
        Object loaded = Engine.callStatic(Yolbil.class, handler, FOUR_INTS, t[0], t[1], t[2], 3);
        Engine.tileRequests.add(t[2] + "/" + t[0] + "/" + t[1] + (Boolean.TRUE.equals(loaded) ? " loaded" : " missing"));
    }

    @Implementation
    protected static boolean LoadOrderItem(int index) {
        List<Engine.Place> orders = Engine.places;
        if (index < 0 || index >= orders.size())
            return false;
        Engine.Place p = orders.get(index);
        Engine.callStatic(Yolbil.class, "addToOrder", new Class<?>[]{int.class, String.class, int.class, int.class},
                p.id, p.name, p.type, p.parentId);
        return true;
    }

    // Licence

    @Implementation
    protected static void CheckForLicenseNEW(int userID, String imei, String licDir, String serverAddress, long currentSeconds) {
        Yolbil.NoLicenseFoundSignal(DEVICE_IS_NOT_LICENSED);
    }

    @Implementation
    protected static void CheckForLicenseGPS(long currentSeconds) {
        Yolbil.NoLicenseFoundSignal(DEVICE_IS_NOT_LICENSED);
    }

    // Camera and gestures

    @Implementation
    protected static void MapMove(float x, float y) {
        Engine.drag(0, 0, x, y);
    }

    @Implementation
    protected static void MapZoom(float levels) {
        Engine.zoomBy(levels);
    }

    @Implementation
    protected static void MapRotate(float degrees) {
        Engine.rotateBy(degrees);
    }

    @Implementation
    protected static void RotationEnabled(boolean state) {
        Engine.rotationEnabled = state;
    }

    @Implementation
    protected static MapState GetMapState() {
        double[] bl = Engine.screenToWorld(0, Engine.height), br = Engine.screenToWorld(Engine.width, Engine.height);
        double[] tl = Engine.screenToWorld(0, 0), tr = Engine.screenToWorld(Engine.width, 0);
        Class<?>[] types = new Class<?>[13];
        Arrays.fill(types, float.class);
        return Engine.construct(MapState.class, types, (float) bl[0], (float) bl[1], (float) br[0], (float) br[1],
                (float) tl[0], (float) tl[1], (float) tr[0], (float) tr[1], (float) Engine.centerX, (float) Engine.centerY,
                (float) Engine.zoom, (float) Engine.rotation, (float) Engine.pitch);
    }

    @Implementation
    protected static void Drag(float lastX, float lastY, float newX, float newY) {
        Engine.drag(lastX, lastY, newX, newY);
    }

    /** Two fingers: the change of their distance zooms, the change of their direction rotates. */
    @Implementation
    protected static void MultiTouch(float lastX, float lastY, float newX, float newY, float lastX1, float lastY1, float newX1, float newY1) {
        double before = Math.hypot(lastX1 - lastX, lastY1 - lastY), after = Math.hypot(newX1 - newX, newY1 - newY);
        if (before > 0 && after > 0)
            Engine.zoomBy(Math.log(after / before) / Math.log(2));
        double turn = Math.toDegrees(Math.atan2(-(newY1 - newY), newX1 - newX) - Math.atan2(-(lastY1 - lastY), lastX1 - lastX));
        Engine.rotateBy(turn);
    }

    @Implementation
    protected static void Tilt(float degrees) {
        Engine.tilt(degrees);
    }

    @Implementation
    protected static void Tap(float x, float y) {
        touch(0, "CallbackTap", "CallbackFeaturePickByTap", x, y);
    }

    @Implementation
    protected static void LongPress(float x, float y) {
        touch(1, "CallbackLongPress", "CallbackFeaturePickByLongPress", x, y);
    }

    private static void touch(int event, String callback, String pickCallback, float sx, float sy) {
        double[] w = Engine.screenToWorld(sx, sy);
        float wx = (float) w[0], wy = (float) w[1];
        Engine.callStatic(Yolbil.class, callback, FOUR_FLOATS, wx, wy, sx, sy);
        List<Integer> ids = new ArrayList<>(), types = new ArrayList<>();
        List<Float> distances = new ArrayList<>();
        Engine.pick(event, sx, sy, ids, distances, types);
        float[] d = new float[distances.size()];
        for (int i = 0; i < d.length; i++)
            d[i] = distances.get(i);
        Engine.callStatic(Yolbil.class, pickCallback, PICK, toArray(ids), d, toArray(types), wx, wy, sx, sy);
    }

    static int[] toArray(List<Integer> values) {
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = values.get(i);
        return result;
    }

    @Implementation
    protected static void SetEventToLayer(int event, int layer) {
        Engine.pickable[event][layer] = true;
    }

    @Implementation
    protected static void RemoveEventFromLayer(int event, int layer) {
        Engine.pickable[event][layer] = false;
    }

    @Implementation
    protected static void SetPickThresholdMultiplier(float multiplier) {
        Engine.pickThresholdMultiplier = multiplier;
    }

    // Base layers and tiles

    @Implementation
    protected static void EnablePoi() {
        Engine.poiLayer = true;
    }

    @Implementation
    protected static void DisablePoi() {
        Engine.poiLayer = false;
    }

    @Implementation
    protected static void EnableLandUse() {
        Engine.landUseLayer = true;
    }

    @Implementation
    protected static void DisableLandUse() {
        Engine.landUseLayer = false;
    }

    @Implementation
    protected static void EnableBuilding() {
        Engine.buildingLayer = true;
    }

    @Implementation
    protected static void DisableBuilding() {
        Engine.buildingLayer = false;
    }

    @Implementation
    protected static void EnableTile() {
        Engine.tileLayer = true;
    }

    @Implementation
    protected static void DisableTile() {
        Engine.tileLayer = false;
    }

    @Implementation
    protected static void DrawBuilding2D(boolean state) {
        Engine.building2D = state;
    }

    @Implementation
    protected static void EnablePoiCategoryFilter() {
        Engine.poiCategoryFilter = true;
    }

    @Implementation
    protected static void DisablePoiCategoryFilter() {
        Engine.poiCategoryFilter = false;
    }

    @Implementation
    protected static void SetPoiCategoryFilter(int category, boolean state) {
        Engine.poiCategories.put(category, state);
    }

    /** A new tile folder: the tile under the centre is loaded at once from outside the GL thread. */
    @Implementation
    protected static void SetTilePath(String path) {
        loadCenterTile("LoadTileOutsideEX");
    }

    // Fonts

    @Implementation
    protected static void SetFontFromAsset(String assetPath, String fileName, int index, AssetManager manager, float r, float g, float b, float strokeR, float strokeG, float strokeB) {
        Engine.fonts.put(index, "asset " + fileName + color(r, g, b, strokeR, strokeG, strokeB));
    }

    @Implementation
    protected static void SetFontFromFile(String path, String fileName, int index, float r, float g, float b, float strokeR, float strokeG, float strokeB) {
        Engine.fonts.put(index, "file " + path + "/" + fileName + color(r, g, b, strokeR, strokeG, strokeB));
    }

    private static String color(float r, float g, float b, float strokeR, float strokeG, float strokeB) {
        return String.format(" rgb(%d,%d,%d) stroke rgb(%d,%d,%d)", (int) r, (int) g, (int) b, (int) strokeR, (int) strokeG, (int) strokeB);
    }

    // Markers, polygons, polylines

    @Implementation
    protected static int AddMarker(double x, double y, boolean isCustomTexture, String texture, float angle) {
        int id = Engine.firstFreeId(Engine.markers, Integer.MAX_VALUE);
        Engine.markers.put(id, new double[]{x, y});
        return id;
    }

    @Implementation
    protected static boolean RemoveMarker(int id) {
        return Engine.markers.remove(id) != null;
    }

    @Implementation
    protected static int AddPolygon(float[] xs, float[] ys, float red, float green, float blue, float alpha, float borderRed, float borderGreen, float borderBlue, float borderAlpha) {
        return addShape(Engine.polygons, xs, ys, true);
    }

    @Implementation
    protected static boolean RemovePolygon(int id) {
        return Engine.polygons.remove(id) != null;
    }

    @Implementation
    protected static int AddPolyline(float[] xs, float[] ys, float red, float green, float blue, float alpha) {
        return addShape(Engine.polylines, xs, ys, false);
    }

    @Implementation
    protected static boolean RemovePolyline(int id) {
        return Engine.polylines.remove(id) != null;
    }

    /** A polygon needs three points and a line two; 256 of each fit. */
    private static int addShape(java.util.TreeMap<Integer, Engine.Shape> shapes, float[] xs, float[] ys, boolean polygon) {
        if (xs.length != ys.length || xs.length < (polygon ? 3 : 2))
            return -1;
        int id = Engine.firstFreeId(shapes, 256);
        if (id == -1)
            return -1;
        Engine.Shape shape = new Engine.Shape();
        shape.xs = xs.clone();
        shape.ys = ys.clone();
        shape.polygon = polygon;
        shapes.put(id, shape);
        return id;
    }

    // Navigation markers: from 125, to 126, GPS 106

    @Implementation
    protected static void AddNavigationFromMarker(float x, float y) {
        Engine.navigationMarkers.put(125, new double[]{x, y});
    }

    @Implementation
    protected static Point GetNavigationFromMarker() {
        return navigationMarker(125);
    }

    @Implementation
    protected static void RemoveNavigationFromMarker() {
        Engine.navigationMarkers.remove(125);
    }

    @Implementation
    protected static void AddNavigationToMarker(float x, float y) {
        Engine.navigationMarkers.put(126, new double[]{x, y});
    }

    @Implementation
    protected static Point GetNavigationToMarker() {
        return navigationMarker(126);
    }

    @Implementation
    protected static void RemoveNavigationToMarker() {
        Engine.navigationMarkers.remove(126);
    }

    @Implementation
    protected static void AddNavigationGpsMarker(float x, float y) {
        Engine.navigationMarkers.put(106, new double[]{x, y});
    }

    @Implementation
    protected static Point GetNavigationGpsMarker() {
        return navigationMarker(106);
    }

    @Implementation
    protected static void RemoveNavigationGpsMarker() {
        Engine.navigationMarkers.remove(106);
    }

    private static Point navigationMarker(int id) {
        double[] p = Engine.navigationMarkers.get(id);
        return p == null ? null : new Point(p[0], p[1]);
    }

    // Data file objects

    @Implementation
    protected static com.evmeno.yolbilnativemodule.Poi GetPoi(int id) {
        Engine.Poi p = Engine.poi(id);
        if (p == null)
            return null;
        return Engine.construct(com.evmeno.yolbilnativemodule.Poi.class,
                new Class<?>[]{int.class, String.class, int.class, float.class, float.class},
                p.id, p.name, p.categoryId, (float) p.x, (float) p.y);
    }

    @Implementation
    protected static Network GetNetwork(int id) {
        Engine.Road r = Engine.road(id);
        if (r == null)
            return null;
        Network network = Engine.construct(Network.class, new Class<?>[]{String.class, int.class, int.class, int.class, int.class},
                r.name, r.fromNode, r.toNode, r.directionFlow, r.villageId);
        for (int i = 0; i < r.xs.length; i++)
            Engine.call(network, "addPoint", new Class<?>[]{float.class, float.class}, (float) r.xs[i], (float) r.ys[i]);
        return network;
    }

    /** POIs within maxDistance metres, nearest first; fewer than minCount give none. */
    static List<Engine.Poi> poisNear(int[] categories, boolean filterByCategory, int maxDistance, int minCount, double x, double y) {
        List<Engine.Poi> found = new ArrayList<>();
        for (Engine.Poi p : Engine.pois) {
            if (filterByCategory && Arrays.stream(categories).noneMatch(c -> c == p.categoryId))
                continue;
            if (Engine.sphericalDistance(x, y, p.x, p.y) <= maxDistance)
                found.add(p);
        }
        found.sort(Comparator.comparingDouble(p -> Engine.sphericalDistance(x, y, p.x, p.y)));
        if (found.size() < minCount)
            found.clear();
        return found;
    }

    @Implementation
    protected static int QueryNearestPOIWithQueryFilter(int[] categories, boolean filterByCategory, int maxDistance, int minCount, double x, double y) {
        List<Engine.Poi> found = poisNear(categories, filterByCategory, maxDistance, minCount, x, y);
        return found.isEmpty() ? -1 : found.get(0).id;
    }

    @Implementation
    protected static int[] QueryNearPOIsWithQueryFilter(int[] categories, boolean filterByCategory, int maxDistance, int minCount, int maxCount, double x, double y) {
        List<Engine.Poi> found = poisNear(categories, filterByCategory, maxDistance, minCount, x, y);
        return found.stream().limit(maxCount).mapToInt(p -> p.id).toArray();
    }

    // Voice guidance

    @Implementation
    protected static Object QueryManifestDataNEW(float x, float y, float speed) {
        int[] prompt = Routing.prompt(x, y);
        int[] commands = prompt == null ? new int[0] : new int[]{prompt[3]};
        String nextRoad = prompt == null ? "" : ShadowNavigation.roadNear(Routing.end);
        return Engine.construct(Engine.libraryClass("NavigationCommandV2"),
                new Class<?>[]{int.class, int.class, int.class, String.class, int[].class},
                prompt == null ? 0 : prompt[0], prompt == null ? -1 : prompt[1], prompt == null ? -1 : prompt[2], nextRoad, commands);
    }
}
