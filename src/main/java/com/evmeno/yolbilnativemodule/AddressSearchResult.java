/*
 * Holds autocomplete results as a list of AutoCompleteItem. Each item is built by addToResult from
 * flat values: a numeric layer type, distance, village, town and city ids, a feature id and
 * coordinates.
 */
package com.evmeno.yolbilnativemodule;

import java.util.ArrayList;

public class AddressSearchResult extends ArrayList<AutoCompleteItem> {

    private void addToResult(String name, int layertype, int distance, int village, int town, int city, int featureId, float x, float y) {

        AutoCompleteItem item = new AutoCompleteItem();
        item.name = name;
        // Codes 8, 1 and 6 map to Poi, Network and Polygon; any other code leaves layertype
        // unassigned. Network names are also passed through Network.bAcronym.
        switch (layertype)
        {
            case 8:
                item.layertype = LayerType.Poi;
                break;
            case 1:
                item.layertype = LayerType.Network;
                item.name = Network.bAcronym(name);
                break;
            case 6:
                item.layertype = LayerType.Polygon;
                break;
        }
        item.distance = distance;
        item.villageId = village;
        item.townId = town;
        item.cityId = city;
        item.featureId = featureId;
        item.location = new Point(x, y);

        add(item);
    }
}
