/*
 * Keeps an on/off switch for every PoiCategory in a map, with all categories starting enabled.
 */
package com.evmeno.yolbilnativemodule;

import java.util.HashMap;

public class PoiCategoryFilter {
    HashMap<PoiCategory, Boolean> filter;

    public PoiCategoryFilter() {
        filter = new HashMap<PoiCategory, Boolean>();
        // Seeding each constant means every category has an entry from the start. The enable and
        // disable methods only overwrite that entry.
        for(PoiCategory pc : PoiCategory.values()) {
            filter.put(pc, true);
        }
    }

    public void disableCategory(PoiCategory poiCategory) {
        filter.put(poiCategory, false);
    }

    public void enableCategory(PoiCategory poiCategory) {
        filter.put(poiCategory, true);
    }
}
