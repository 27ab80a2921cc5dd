/*
 * Stand-in for the native engine behind Address's native methods (see Engine): reverse geocoding
 * and search over the data file.
 */
package yolbilengine;

import com.evmeno.yolbilnativemodule.Address;
import com.evmeno.yolbilnativemodule.AddressSearchResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@Implements(Address.class)
public class ShadowAddress {
    /** Layer codes that AddressSearchResult reads. */
    static final int NETWORK = 1, POI = 8;

    /** City, town and village of the nearest place, and the nearest road. */
    @Implementation
    protected static Address ReverseGeocode(float x, float y) {
        Address address = Engine.construct(Address.class, new Class<?>[0]);
        Engine.Place nearest = null;
        for (Engine.Place p : Engine.places)
            if (nearest == null || Engine.sphericalDistance(x, y, p.x, p.y) < Engine.sphericalDistance(x, y, nearest.x, nearest.y))
                nearest = p;
        for (Engine.Place p = nearest; p != null; p = p.parentId == p.id ? null : Engine.place(p.parentId)) {
            if (p.type == 0)
                address.city = p.name;
            else if (p.type == 1)
                address.town = p.name;
            else
                address.village = p.name;
        }
        Engine.Road road = null;
        for (Engine.Road r : Engine.roads)
            if (road == null || Engine.roadDistance(r, x, y) < Engine.roadDistance(road, x, y))
                road = r;
        address.road = road == null ? null : road.name;
        return address;
    }

    private static class Hit {
        String name;
        int layer, featureId, villageId;
        double x, y, distance;
    }

    /** The key comes folded by the library; the names are folded here. */
    @Implementation
    protected static AddressSearchResult AutoCompleteRequest(String searchKey, boolean isPoi, boolean isNetwork, boolean isUserHaveLocation, float x, float y, boolean isFilter, int filterId, boolean isScrollingUP) {
        List<Hit> hits = new ArrayList<>();
        if (isPoi)
            for (Engine.Poi p : Engine.pois)
                hits.add(hit(p.name, POI, p.id, p.villageId, p.x, p.y));
        if (isNetwork)
            for (Engine.Road r : Engine.roads) {
                int middle = r.xs.length / 2;
                hits.add(hit(r.name, NETWORK, r.id, r.villageId, r.xs[middle], r.ys[middle]));
            }
        hits.removeIf(h -> !Engine.fold(h.name).contains(searchKey));
        if (isFilter)
            hits.removeIf(h -> {
                for (int id : Engine.orderIds(h.villageId))
                    if (id == filterId)
                        return false;
                return true;
            });
        if (isUserHaveLocation) {
            hits.forEach(h -> h.distance = Engine.sphericalDistance(x, y, h.x, h.y));
            hits.sort(Comparator.comparingDouble(h -> h.distance));
        }
        AddressSearchResult result = new AddressSearchResult();
        Class<?>[] types = {String.class, int.class, int.class, int.class, int.class, int.class, int.class, float.class, float.class};
        for (Hit h : hits) {
            int[] orders = Engine.orderIds(h.villageId);
            Engine.call(result, "addToResult", types, h.name, h.layer, (int) Math.round(h.distance),
                    orders[0], orders[1], orders[2], h.featureId, (float) h.x, (float) h.y);
        }
        return result;
    }

    private static Hit hit(String name, int layer, int featureId, int villageId, double x, double y) {
        Hit h = new Hit();
        h.name = name;
        h.layer = layer;
        h.featureId = featureId;
        h.villageId = villageId;
        h.x = x;
        h.y = y;
        return h;
    }
}
