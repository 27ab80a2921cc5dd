/*
 * One autocomplete hit, holding its name, source layer type, distance, village, town, city and
 * feature ids, and location; toString prints every field.
 */
package com.evmeno.yolbilnativemodule;

public class AutoCompleteItem {
    public String name;
    public LayerType layertype;
    /**
     * distance orders location-sorted searches, and featureId identifies duplicates when per-word
     * results are merged.
     */
    public int distance, villageId, townId, cityId, featureId;
    public Point location;

    @Override
    public String toString() {
        return "AutoCompleteItem{" +
                "name='" + name + '\'' +
                ", layertype=" + layertype +
                ", distance=" + distance +
                ", villageId=" + villageId +
                ", townId=" + townId +
                ", cityId=" + cityId +
                ", featureId=" + featureId +
                ", location=" + location +
                '}';
    }
}
