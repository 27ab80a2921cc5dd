/*
 * Holds the settings for a point-of-interest query: the categories to match, whether to filter by
 * category at all, a maximum distance, and minimum and maximum result counts. The nested Builder
 * starts from defaults, clamps each numeric setter into a fixed range, and createPoiQueryFilter()
 * hands its current state to the constructor.
 */
package com.evmeno.yolbilnativemodule.mapqueries;

import com.evmeno.yolbilnativemodule.PoiCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoiQueryFilter {

    private List<PoiCategory> categories;

    public List<PoiCategory> getCategories() {
        return categories;
    }

    public boolean isFilterByCategory() {
        return filterByCategory;
    }

    public int getMaxDistance() {
        return maxDistance;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }


    private boolean filterByCategory;

    private int maxDistance;
    private int minCount;
    private int maxCount;

    /**
     * The constructor applies no range checks, so values passed here directly skip the clamping
     * done by the Builder setters.
     */
    public PoiQueryFilter(List<PoiCategory> categories, boolean filterByCategory, int maxDistance, int minCount, int maxCount) {
        this.categories = categories;
        this.filterByCategory = filterByCategory;
        this.maxDistance = maxDistance;
        this.minCount = minCount;
        this.maxCount = maxCount;
    }


    public static class Builder {

        private List<PoiCategory> categories;
        private boolean filterByCategory;

        private int maxDistance;
        private int minCount;
        private int maxCount;

        /**
         * The defaults are no categories with category filtering off, a distance of 500, and
         * counts from 1 to 200.
         */
        public Builder() {
            this.categories = new ArrayList<>();
            filterByCategory = false;
            maxDistance = 500;
            minCount = 1;
            maxCount = 200;
        }

        /**
         * The categories are appended rather than replaced, so repeated calls add up and
         * duplicates are kept. Filtering is switched on even when the list is empty.
         */
        public Builder setCategories(List<PoiCategory> categories) {
            this.categories.addAll(categories);
            filterByCategory = true;
            return this;
        }

        public Builder setCategories(PoiCategory... categories) {
            this.categories.addAll(Arrays.asList(categories));
            filterByCategory = true;
            return this;
        }

        public Builder setMaxDistance(int maxDistance) {
            // A negative distance becomes 200, not 0, and anything above 2000 is capped. For
            // example, -5 gives 200, 3000 gives 2000, and 750 is kept.
            if (maxDistance < 0)
                this.maxDistance = 200;
            else if (maxDistance > 2000)
                this.maxDistance = 2000;
            else
                this.maxDistance = maxDistance;
            return this;
        }

        public Builder setMinCount(int minCount) {
            // A negative value becomes 1 and values above 200 become 200, while 0 is kept as 0.
            // Each bound is clamped on its own.
            if (minCount < 0)
                this.minCount = 1;
            else if (minCount > 200)
                this.minCount = 200;
            else
                this.minCount = minCount;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            if (maxCount < 0)
                this.maxCount = 1;
            else if (maxCount > 200)
                this.maxCount = 200;
            else
                this.maxCount = maxCount;
            return this;
        }

        public PoiQueryFilter createPoiQueryFilter(){
            // The builder's own list is passed, not a copy, so calling setCategories on this
            // builder afterwards also changes the returned filter's categories.
            return new PoiQueryFilter(categories, filterByCategory, maxDistance,minCount,maxCount);
        }
    }
}
