/*
 * Checks library rules that need no map start: WKT parsing in CustomLayer, the bounds
 * PoiQueryFilter.Builder keeps, the id lookups of the navigation command and event tables, and
 * road-name expansion in Network.bAcronym. Only Robolectric's runner is used; no handler, data
 * folder or device is set up, and each test calls static methods or builders directly.
 */
package com.evmeno.yolbilnativemodule;

import com.evmeno.yolbilnativemodule.mapqueries.PoiQueryFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Rules that need no engine: WKT readers, filter bounds, code tables, abbreviations. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void wktReadersParsePointsLinesAndRings() {
        Point point = CustomLayer.readMarkerGeometry("POINT(25.25262562 38.24896485)");
        assertEquals(25.25262562, point.x, 0);
        assertEquals(38.24896485, point.y, 0);

        Point[] line = CustomLayer.readPolylineGeometry("LINESTRING(1 2, 3 4, 5 6)");
        assertEquals(3, line.length);
        assertEquals(6, line[2].y, 0);
        // A MULTILINESTRING's inner coordinate list is read the same way.
        Point[] multi = CustomLayer.readPolylineGeometry("MULTILINESTRING((1 2, 3 4))");
        assertEquals(2, multi.length);
        assertEquals(3, multi[1].x, 0);
        // Pairs separated by a comma with no space after it are not parsed, giving an empty array.
        assertEquals(0, CustomLayer.readPolylineGeometry("LINESTRING(1 2,3 4)").length);

        // An open ring of three points gets a fourth that repeats the first, so open[3] is (0, 0).
        Point[] open = CustomLayer.readPolygonGeometry("POLYGON((0 0, 4 0, 4 4))");
        assertEquals(4, open.length);
        assertEquals(0, open[3].x, 0);
        // A ring that is already closed keeps its four points.
        assertEquals(4, CustomLayer.readPolygonGeometry("MULTIPOLYGON(((0 0, 4 0, 4 4, 0 0)))").length);
    }

    @Test
    public void poiQueryFilterBuilderKeepsItsBounds() {
        PoiQueryFilter defaults = new PoiQueryFilter.Builder().createPoiQueryFilter();
        assertEquals(500, defaults.getMaxDistance());
        assertEquals(1, defaults.getMinCount());
        assertEquals(200, defaults.getMaxCount());
        assertEquals(false, defaults.isFilterByCategory());

        // Values below range are raised: a negative distance becomes 200, and both counts become
        // 1.
        PoiQueryFilter low = new PoiQueryFilter.Builder().setMaxDistance(-5).setMinCount(-1).setMaxCount(-1).createPoiQueryFilter();
        assertEquals(200, low.getMaxDistance());
        assertEquals(1, low.getMinCount());
        assertEquals(1, low.getMaxCount());
        // Values above range are capped at 2000 metres and 200 items; calling setCategories twice
        // with the same category keeps both entries and turns category filtering on.
        PoiQueryFilter high = new PoiQueryFilter.Builder().setMaxDistance(3000).setMinCount(500).setMaxCount(500)
                .setCategories(PoiCategory.HAVAYOLU).setCategories(PoiCategory.HAVAYOLU).createPoiQueryFilter();
        assertEquals(2000, high.getMaxDistance());
        assertEquals(200, high.getMinCount());
        assertEquals(200, high.getMaxCount());
        assertEquals(2, high.getCategories().size());
        assertEquals(true, high.isFilterByCategory());
    }

    @Test
    public void codeTablesMapNativeIds() {
        // Ids 0 and 3 map to fixed constants, the last two ids map to the last two constants, and
        // -1 falls back to MC_NO_COMMAND.
        assertSame(NavigationCommandEnum.MC_START_NAV, NavigationCommandEnum.getById(0));
        assertSame(NavigationCommandEnum.MC_SAGA_DONUN, NavigationCommandEnum.getById(3));
        assertSame(NavigationCommandEnum.MC_YOL_TIPI_DONUSUMU, NavigationCommandEnum.getById(NavigationCommandEnum.values().length - 2));
        assertSame(NavigationCommandEnum.MC_NO_COMMAND, NavigationCommandEnum.getById(NavigationCommandEnum.values().length - 1));
        assertSame(NavigationCommandEnum.MC_NO_COMMAND, NavigationCommandEnum.getById(-1));

        // Codes 2 and 42 map to the recalculation and stop events that Recorder records.
        assertSame(NavigationEventCode.NAVIGATION_WILL_RECALCULATE, NavigationEventCode.getCode(2));
        assertSame(NavigationEventCode.NAVIGATION_STOPPED, NavigationEventCode.getCode(42));
    }

    @Test
    public void roadAbbreviationsAreExpanded() {
        // Abbreviations ending in a dot are expanded wherever they appear, as Cd., Sk., Blv., Çk.,
        // Mh. and Bld. show.
        assertEquals("Atatürk Caddesi No 3 Sokak", Network.bAcronym("Atatürk Cd. No 3 Sk."));
        assertEquals("Gazi Bulvarı Çıkmazı", Network.bAcronym("Gazi Blv. Çk."));
        assertEquals("Kızılay Mahallesi Beldesi", Network.bAcronym("Kızılay Mh. Bld."));
        // A lone abbreviation with nothing before it is left as it is.
        assertEquals("Cd.", Network.bAcronym("Cd."));
        // OSB is replaced with a space on each side of the expansion, giving a double space and a
        // trailing space.
        assertEquals("Ankara  Organize Sanayi Bölgesi ", Network.bAcronym("Ankara OSB"));
        // A null name comes back as null.
        assertNull(Network.bAcronym(null));
    }
}
