/*
 * Tests the data features of the library. createDatabase writes a SpatiaLite file to external
 * storage with a point table, a line table and a polygon table. The custom-layer tests start the
 * map, register layers over those tables, bind them to tap or long press, and read the picked
 * features. The other tests cover reverse geocoding, Turkish-aware search, coordinate conversion
 * and distances, POI queries and the order list. Any data set-up has to come before start(), as
 * the appended POI line in the search test shows.
 */
package com.evmeno.yolbilnativemodule;

import android.graphics.Color;
import android.os.Environment;

import com.evmeno.yolbilnativemodule.CustomLayer.DataType;
import com.evmeno.yolbilnativemodule.CustomLayer.DbField;
import com.evmeno.yolbilnativemodule.mapqueries.PoiQueryFilter;

import org.junit.Test;
import org.sqlite.SQLiteConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;

import yolbilengine.Engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Custom layers, addresses, coordinates, POI queries, orders. */
public class DataTest extends MapTestBase {
    static final Point SHOP = new Point(32.8560, 39.9230);

    /** A SpatiaLite database with a point, a line and a polygon table. */
    static String createDatabase() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "layers.sqlite");
        // Deleting the old file first lets every test recreate the database; otherwise CREATE
        // TABLE would fail because the table would already exist.
        file.delete();
        SQLiteConfig config = new SQLiteConfig();
        // SQLite refuses load_extension unless extension loading is enabled on the connection, and
        // the spatial functions below need the extension.
        config.enableLoadExtension(true);
        try (Connection connection = config.createConnection("jdbc:sqlite:" + file); Statement sql = connection.createStatement()) {
            // mod_spatialite provides GeomFromText, which turns the WKT literals into geometry
            // blobs with SRID 4326.
            sql.execute("SELECT load_extension('mod_spatialite')");
            sql.execute("CREATE TABLE shops (name TEXT, floors INTEGER, rating REAL, photo BLOB, GEOMETRY BLOB)");
            sql.execute("INSERT INTO shops VALUES ('Kitapçı', 2, 4.5, x'CAFE', GeomFromText('POINT(" + SHOP.x + " " + SHOP.y + ")', 4326))");
            sql.execute("INSERT INTO shops VALUES ('Fırın', 7, 3.0, NULL, GeomFromText('POINT(32.8600 39.9300)', 4326))");
            sql.execute("CREATE TABLE lanes (name TEXT, GEOMETRY BLOB)");
            sql.execute("INSERT INTO lanes VALUES ('Bisiklet', GeomFromText('LINESTRING(32.8500 39.9200, 32.8520 39.9220)', 4326))");
            sql.execute("CREATE TABLE parks (name TEXT, GEOMETRY BLOB)");
            // The ring repeats its first corner at the end, so three corners become four points;
            // aPickedPolygonIsReadAsAClosedRing expects that length.
            sql.execute("INSERT INTO parks VALUES ('Kuğulu', GeomFromText('POLYGON((32.8530 39.9150, 32.8550 39.9150, 32.8550 39.9170, 32.8530 39.9150))', 4326))");
        }
        return file.getPath();
    }

    /**
     * Asserts exactly one pick and then removes it, so the next tap starts from an empty list.
     */
    private Feature pickedFeature() {
        assertEquals(1, handler.picked.size());
        return (Feature) handler.picked.remove(0);
    }

    @Test
    public void customLayersAreAddedPickedReadAndRemoved() throws Exception {
        String database = createDatabase();
        start();
        Map.zoom(2);
        CustomLayer shops = new CustomMarkerLayer("shops", "shops", database, "", ZoomConstants.ZOOM_10, ZoomConstants.ZOOM_20, "pin")
                .addDatabaseFields(new DbField("name", DataType.TEXT), new DbField("floors", DataType.INTEGER),
                        new DbField("rating", DataType.REAL), new DbField("photo", DataType.BLOB));
        CustomLayer lanes = new CustomPolylineLayer("lanes", "lanes", database, "", ZoomConstants.ZOOM_10, ZoomConstants.ZOOM_20, 3, true, Color.RED, Color.BLACK, 1)
                .setLabel(new LabelConfig("name", ZoomConstants.ZOOM_14, ZoomConstants.ZOOM_18));
        CustomLayer parks = new CustomPolygonLayer("parks", "parks", database, "", ZoomConstants.ZOOM_10, ZoomConstants.ZOOM_20, new Style(Color.GREEN, Color.BLACK), true, 2);
        assertTrue(CustomLayerList.add(shops));
        assertTrue(CustomLayerList.add(lanes));
        assertTrue(CustomLayerList.add(parks));
        // The test requires custom layer ids above 5.
        assertTrue(shops.getLayerId() > 5 && lanes.getLayerId() > 5 && parks.getLayerId() > 5);
        assertSame(lanes, CustomLayerList.get("lanes"));
        assertSame(parks, CustomLayerList.get(parks.getLayerId()));

        Map.setPickableLayerWithEvent(LayerType.CustomMarker, EventType.Tap);
        Map.setPickableLayerWithEvent(LayerType.CustomPolyline, EventType.Tap);
        Map.setPickableLayerWithEvent(LayerType.CustomPolygon, EventType.LongPress);
        tapAt(SHOP);
        Feature shop = pickedFeature();
        assertSame(shops, shop.referenceLayer);
        assertEquals("Kitapçı", shop.getString("name"));
        assertEquals(Integer.valueOf(2), shop.getInteger("floors"));
        assertEquals(4.5, shop.getDouble("rating"), 0);
        assertArrayEquals(new byte[]{(byte) 0xCA, (byte) 0xFE}, shop.getByteArray("photo"));
        assertEquals(SHOP.x, shop.getPoint("geometry").x, 1e-9);
        // The id read back is 1, the first row inserted.
        assertEquals(Integer.valueOf(1), shop.getInteger("id"));

        tapAt(new Point(32.8510, 39.9210));
        // The line comes back with the two points of its LINESTRING; point 1 has y 39.9220.
        Point[] lane = pickedFeature().getPoints("geometry");
        assertEquals(2, lane.length);
        assertEquals(39.9220, lane[1].y, 1e-9);
        tapAt(new Point(32.8545, 39.9155));
        assertEquals(0, handler.picked.size());

        CustomLayerList.updateConstraints("shops", "floors > 5");
        tapAt(SHOP);
        assertEquals(0, handler.picked.size());
        CustomLayerList.updateConstraints(shops, "");
        CustomLayerList.setEnabled("shops", false);
        tapAt(SHOP);
        assertEquals(0, handler.picked.size());
        CustomLayerList.setEnabled(shops, true);
        tapAt(SHOP);
        assertEquals(1, handler.picked.size());
        handler.picked.clear();
        // Disables every custom layer; the test checks shops and lanes, and a tap at SHOP then
        // picks nothing.
        CustomLayerList.disableAllLayers();
        assertFalse(shops.isEnabled() || lanes.isEnabled());
        tapAt(SHOP);
        assertEquals(0, handler.picked.size());

        CustomLayerList.setCustomLayerLabelThreshold(4);
        // The threshold is handed straight to the engine's static field.
        assertEquals(4, Engine.customLabelThreshold);
        CustomLayer newShops = new CustomMarkerLayer("shops2", "shops", database, "floors > 5", ZoomConstants.ZOOM_10, ZoomConstants.ZOOM_20, "pin");
        // Replacing by name drops "shops" from the name lookup; the new layer is found by its own
        // id.
        CustomLayerList.updateLayer("shops", newShops);
        assertNull(CustomLayerList.get("shops"));
        assertSame(newShops, CustomLayerList.get(newShops.getLayerId()));
        assertTrue(CustomLayerList.remove(newShops));
        assertFalse(CustomLayerList.remove("shops2"));
        // Only lanes and parks remain out of the three layers added.
        assertEquals(2, CustomLayerList.getLayerList().size());
    }

    @Test
    public void aPickedPolygonIsReadAsAClosedRing() throws Exception {
        String database = createDatabase();
        start();
        Map.zoom(2);
        CustomLayer parks = new CustomPolygonLayer("parks", "parks", database, "", ZoomConstants.ZOOM_10, ZoomConstants.ZOOM_20, 12f);
        CustomLayerList.add(parks);
        Map.setPickableLayerWithEvent(LayerType.CustomPolygon, EventType.LongPress);
        // A long press is made by pressing down and advancing the main looper 500 ms without
        // lifting; that span has to cover the gesture listener's long-press delay.
        Point inside = screenOf(new Point(32.8545, 39.9155));
        send(android.view.MotionEvent.ACTION_DOWN, (float) inside.x, (float) inside.y);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Point[] ring = pickedFeature().getPoints("geometry");
        assertEquals(4, ring.length);
        // First and last points are equal, so the ring comes back closed as stored.
        assertEquals(ring[0].x, ring[3].x, 0);
    }

    @Test
    public void refusedCustomLayers() throws Exception {
        String database = createDatabase();
        start();
        // A null layer is refused rather than throwing.
        assertFalse(CustomLayerList.add(null));
        assertTrue(CustomLayerList.add(new CustomMarkerLayer("shops", "shops", database, "", ZoomConstants.ZOOM_1, ZoomConstants.ZOOM_20, "pin")));
        // Refused because the name "shops" is already taken, even though the table differs.
        assertFalse(CustomLayerList.add(new CustomPolygonLayer("shops", "parks", database, "", ZoomConstants.ZOOM_1, ZoomConstants.ZOOM_20, "height")));
        // Refused because the database file does not exist.
        assertFalse(CustomLayerList.add(new CustomMarkerLayer("nowhere", "shops", "/missing/folder/x.sqlite", "", ZoomConstants.ZOOM_1, ZoomConstants.ZOOM_20, "pin")));
        // Refused because the table is missing from an existing database.
        assertFalse(CustomLayerList.add(new CustomPolylineLayer("nothing", "no_table", database, "", ZoomConstants.ZOOM_1, ZoomConstants.ZOOM_20, 2, "line")));
        // Only the first, valid layer out of the five attempts stays registered.
        assertEquals(1, CustomLayerList.getLayerList().size());
    }

    @Test
    public void reverseGeocodingGivesThePlacesAndTheRoad() {
        start();
        // Building an Address from a point does the reverse geocoding, filling city, town, village
        // and road.
        Address address = new Address(new Point(32.8546, 39.9212));
        assertEquals("Ankara", address.city);
        assertEquals("Çankaya", address.town);
        assertEquals("Kızılay Mh.", address.village);
        assertEquals("Atatürk Bulvarı", address.road);
    }

    private static List<String> names(AddressSearchResult result) {
        // Keeps the order of the result, so the list comparisons below also check the ranking.
        return result.stream().map(item -> item.name).collect(Collectors.toList());
    }

    @Test
    public void searchFoldsTurkishLettersAndHonoursTypeAndFilter() throws Exception {
        // Appends one more POI line to the engine data file before start(), so that the search
        // below can find it.
        Files.writeString(new File(Environment.getExternalStorageDirectory(), "yolbildata/" + Engine.DATA_FILE).toPath(),
                "poi|25|22|Işıklar Parkı|6|32.7990|39.9690\n", StandardOpenOption.APPEND);
        start();
        assertEquals(List.of("Işıklar Parkı"), names(Address.Search("ışık", AddressSearchType.POI_ONLY, -1)));
        assertEquals(List.of("Işıklar Parkı"), names(Address.Search("IŞIK", AddressSearchType.POI_ONLY, -1)));
        // Upper-case "KIZILAY" finds names written "Kızılay", and the three hits come back in the
        // order listed.
        AddressSearchResult pois = Address.Search("KIZILAY", AddressSearchType.POI_ONLY, -1);
        assertEquals(List.of("Kızılay Kafe", "Ziraat Bankası Kızılay Şubesi", "Kızılay Sağlık Ocağı"), names(pois));
        assertEquals(LayerType.Poi, pois.get(0).layertype);
        assertEquals(4, pois.get(0).villageId);
        assertEquals(1, pois.get(0).cityId);

        // The test expects the abbreviation "cd." to match names ending in "Caddesi".
        AddressSearchResult roads = Address.Search("cd.", AddressSearchType.NETWORK_ONLY, -1, false);
        assertEquals(List.of("Mithatpaşa Caddesi", "Aşkabat Caddesi", "İvedik Caddesi"), names(roads));
        assertEquals(LayerType.Network, roads.get(0).layertype);
        // With -1 all three roads match; passing 3 as the third argument narrows the result to
        // İvedik Caddesi.
        assertEquals(List.of("İvedik Caddesi"), names(Address.Search("cd.", AddressSearchType.NETWORK_ONLY, 3)));
        assertEquals(List.of("Demetevler Pide Salonu", "İvedik Caddesi"), names(Address.Search("e", AddressSearchType.NETWORK_AND_POI, 3)));
        // A single letter across both kinds of data with filter 2 is expected to give five
        // results.
        assertEquals(5, Address.Search("i", AddressSearchType.NETWORK_AND_POI, 2).size());
    }

    @Test
    public void searchSortsByDistanceFromTheLocation() {
        start();
        // The point lies near İvedik Caddesi, so it comes first, and the distances strictly
        // increase.
        AddressSearchResult near = Address.SearchAndSortByDistance("cd", AddressSearchType.NETWORK_ONLY, -1, new Point(32.7980, 39.9680));
        assertEquals(List.of("İvedik Caddesi", "Aşkabat Caddesi", "Mithatpaşa Caddesi"), names(near));
        assertTrue(near.get(0).distance < near.get(1).distance && near.get(1).distance < near.get(2).distance);
        // A plain Search leaves distance at 0; only the sorting variant fills it in.
        assertEquals(0, Address.Search("cd", AddressSearchType.NETWORK_ONLY, -1).get(0).distance);
    }

    @Test
    public void coordinatesConvertAndDistancesMeasure() {
        start();
        Point mercator = Point.ConvertWgs84ToGoogleMercator(new Point(180, 0));
        // 180° of longitude maps to π × 6378137 ≈ 20037508.34 m, the edge of the Web Mercator
        // square.
        assertEquals(20037508.34, mercator.x, 0.01);
        Point back = Point.ConvertGoogleMercatorToWgs84(Point.ConvertWgs84ToGoogleMercator(new Point(32.85, 39.92)));
        assertEquals(39.92, back.y, 1e-9);
        Point origin = new Point(0, 0);
        // One degree on a sphere of radius 6378137 m is 6378137 × π / 180 ≈ 111319.49 m, whether
        // measured along x with distanceTo or along y with sphericalDistanceTo.
        assertEquals(111319.49, origin.distanceTo(new Point(1, 0)), 0.01);
        assertEquals(111319.49, origin.sphericalDistanceTo(new Point(0, 1)), 0.01);
        // Vincenty works on the ellipsoid, so one degree of latitude at the equator is shorter,
        // 110574.39 m.
        assertEquals(110574.39, origin.vincentyDistanceTo(new Point(0, 1)), 0.01);
        // Coincident points give exactly 0 rather than a NaN from the iteration.
        assertEquals(0, origin.vincentyDistanceTo(origin), 0);
        Point corner = Point.ScreenToWorldCoordinate(new Point(0, 0));
        // Screen pixel (0, 0) maps to the top-left corner reported by the map state.
        assertEquals(Map.getMapState().topLeft.x, corner.x, 1e-5);
    }

    @Test
    public void poiQueriesHonourCategoriesDistanceAndCounts() {
        start();
        Point kizilay = new Point(32.8543, 39.9208);
        PoiQueryFilter.Builder builder = new PoiQueryFilter.Builder();
        // A default filter returns the three Kızılay POIs in the order listed.
        List<Poi> near = Yolbil.queryNearPOIsWithQueryFilter(builder.createPoiQueryFilter(), kizilay);
        assertEquals(List.of("Kızılay Kafe", "Ziraat Bankası Kızılay Şubesi", "Kızılay Sağlık Ocağı"),
                near.stream().map(p -> p.name).collect(Collectors.toList()));
        // setMaxCount changes the same builder, so the cap applies to the filter it creates next.
        assertEquals(2, Yolbil.queryNearPOIsWithQueryFilter(builder.setMaxCount(2).createPoiQueryFilter(), kizilay).size());
        // With only three POIs nearby, a minimum of four gives an empty list rather than a partial
        // one.
        assertTrue(Yolbil.queryNearPOIsWithQueryFilter(new PoiQueryFilter.Builder().setMinCount(4).createPoiQueryFilter(), kizilay).isEmpty());

        PoiQueryFilter health = new PoiQueryFilter.Builder().setCategories(PoiCategory.SAGLIK_KURUMLARI).createPoiQueryFilter();
        assertEquals("Kızılay Sağlık Ocağı", Yolbil.queryNearestPOIWithQueryFilter(health, kizilay).name);
        assertEquals(17, Yolbil.queryNearestPOIWithQueryFilter(health, kizilay).categoryId);
        // No POI within 10 of the point makes queryNearestPOIWithQueryFilter return null.
        assertNull(Yolbil.queryNearestPOIWithQueryFilter(new PoiQueryFilter.Builder().setMaxDistance(10).createPoiQueryFilter(), kizilay));
    }

    @Test
    public void ordersListCitiesTownsAndVillages() {
        start();
        // Six orders are loaded; entry 5 is a village whose parentId is 3.
        assertEquals(6, Yolbil.Orders.size());
        OrderItem village = Yolbil.Orders.get(5);
        assertEquals("Demetevler Mh.", village.name);
        assertEquals(OrderType.Village, village.type);
        assertEquals(3, village.parentId);
        assertEquals(OrderType.City, Yolbil.Orders.get(0).type);
        assertEquals(OrderType.Town, Yolbil.Orders.get(1).type);
    }
}
