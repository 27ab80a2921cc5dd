/*
 * A list of autocomplete items that can also build items from raw fields. Layer type codes 1, 6
 * and 8 become Network, Polygon and Poi, any other code leaves layertype null, and x, y become the
 * item's location.
 */
package com.evmeno.yolbilnativemodule;

import java.util.ArrayList;

public class AddressSearchResult extends ArrayList<AutoCompleteItem>{
    private void addToResult(String name, int layertype, int distance, int vid, int tid, int cid, int fid, float x, float y)
    {
        AutoCompleteItem a = new AutoCompleteItem();
        a.name = name;
        switch (layertype)
        {
            case 1:
                a.layertype = LayerType.Network;
                break;
            case 6:
                a.layertype = LayerType.Polygon;
                break;
            case 8:
                a.layertype = LayerType.Poi;
                break;
        }
        a.distance = distance;
        a.villageId = vid;
        a.townId = tid;
        a.cityId = cid;
        a.featureId = fid;
        a.location = new Point(x, y);
        add(a);
    }
}
