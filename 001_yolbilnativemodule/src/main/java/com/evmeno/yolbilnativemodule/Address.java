/*
 * Wraps a native geocoding library. Reverse geocoding fills an Address's city, town, village and
 * road from a point. The static search methods turn a keyword, a search type, a one-based filter
 * id and an optional location into a native autocomplete request. Keywords are lowercased with
 * Turkish rules and stripped of Turkish-specific letters before they are sent, so matching works
 * on plain ASCII forms. The native library is loaded once when the class initializes, and this
 * must happen before any native method runs.
 */
package com.evmeno.yolbilnativemodule;

import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class Address {
    /**
     * Runs on first use of the class, so the native methods below are bound before the constructor
     * or any search calls them.
     */
    static
    {
        System.loadLibrary("yolbiljni");
    }
    public String city, town, village, road;

    private static native Address ReverseGeocode(float lon, float lat);
    
    private static native AddressSearchResult AutoCompleteRequest(String keyword, boolean searchpoi, boolean searchnetwork, boolean isorigin, float x, float y, boolean isfiltertype, int filtertypeid, boolean ignoreHistory);

    private Address() {
    }

    /**
     * Delegates to the native reverse geocoder and copies its four fields. location.x is passed as
     * longitude and location.y as latitude, and both are narrowed from double to float.
     */
    public Address(Point location)
    {
        Address a = Address.ReverseGeocode((float) location.x, (float) location.y);
        this.city = a.city;
        this.town = a.town;
        this.village = a.village;
        this.road = a.road;
    }

    /**
     * Searches each space-separated word separately and keeps only hits whose normalized name
     * contains every word. It then merges the per-word lists without repeating a featureId, and
     * sorts them ascending by distance when a location is given.
     */
    private static AddressSearchResult SearchAndSortByDistance2(String keyword, AddressSearchType addressSearchType, int filterid, Point location)
    {
        boolean searchpoi = false, searchnetwork = false;
        switch (addressSearchType)
        {
            case POI_ONLY:
                searchpoi = true;
                searchnetwork = false;
                break;
            case NETWORK_ONLY:
                searchpoi = false;
                searchnetwork = true;
                break;
            case NETWORK_AND_POI:
                searchpoi = true;
                searchnetwork = true;
                break;
        }

        boolean isfilter = true;
        // Zero disables filtering. Any other value is shifted down by one, so a caller's filter id
        // 1 reaches the native side as 0.
        if (filterid == 0) isfilter = false; else filterid--;

        AddressSearchResult result = null;
        String[] keys = keyword.split(" ");
        for (int i = 0; i < keys.length; i++)
        {
            // Words of three characters or fewer become empty strings. An empty string is
            // contained in every name, so such words never remove a hit; for example, "new main
            // street" filters only on "main" and "street".
            if (keys[i].length() > 3) keys[i] = convertNonTurkishLowercaseString(keys[i]);
            else keys[i] = "";
        }
        for (String key : keys)
        {
            AddressSearchResult temp;
            // Without a location, the origin flag is false and zero coordinates are sent.
            if (location == null) temp = AutoCompleteRequest(key, searchpoi, searchnetwork, false, 0.0f, 0.0f, isfilter, filterid, false);
            else temp = AutoCompleteRequest(key, searchpoi, searchnetwork, true, (float) location.x, (float) location.y, isfilter, filterid, false);
            AddressSearchResult cmpTemp = new AddressSearchResult();
            for (AutoCompleteItem aciT : temp)
            {
                boolean todelete = false;
                for (String keyJ : keys)
                {
                    if (!convertNonTurkishLowercaseString(aciT.name).contains(keyJ))
                    {
                        todelete = true;
                    }
                }
                if (!todelete)
                {
                    cmpTemp.add(aciT);
                }
            }
            // The first word's list becomes the result as is. Later lists only add items whose
            // featureId is not already present, found by a linear scan per item.
            if (result == null) result = cmpTemp;
            else
            {
                for (AutoCompleteItem aciT : cmpTemp)
                {
                    boolean toadd = true;
                    for (AutoCompleteItem aciR : result)
                    {
                        if (aciR.featureId == aciT.featureId)
                        {
                            toadd = false;
                            break;
                        }
                    }
                    if (toadd) result.add(aciT);
                }
            }
        }
        // Subtracting the two int distances gives ascending order. With no location, the list
        // stays in merge order.
        if (location != null) Collections.sort(result, new Comparator<AutoCompleteItem>() {
            @Override
            public int compare(AutoCompleteItem lhs, AutoCompleteItem rhs) {
                return lhs.distance - rhs.distance;
            }
        });
        return result;
    }

    public static AddressSearchResult SearchAndSortByDistance(String keyword, AddressSearchType addressSearchType, int filterid, Point location)
    {
        return SearchAndSortByDistance(keyword, addressSearchType, filterid, location, false);
    }

    /**
     * Sends the whole normalized keyword in a single native call, with ignoreHistory passed
     * through unchanged. Nothing is sorted here, so the order is whatever the native side returns.
     */
    public static AddressSearchResult SearchAndSortByDistance(String keyword, AddressSearchType addressSearchType, int filterid, Point location, boolean ignoreHistory)
    {
        boolean searchpoi = false, searchnetwork = false;
        switch (addressSearchType)
        {
            case POI_ONLY:
                searchpoi = true;
                searchnetwork = false;
                break;
            case NETWORK_ONLY:
                searchpoi = false;
                searchnetwork = true;
                break;
            case NETWORK_AND_POI:
                searchpoi = true;
                searchnetwork = true;
                break;
        }

        boolean isfilter = true;
        if (filterid == 0) isfilter = false; else filterid--;
        // A null location turns off the origin flag and sends zero coordinates.
        if (location == null) return AutoCompleteRequest(convertNonTurkishLowercaseString(keyword), searchpoi, searchnetwork, false, 0.0f, 0.0f, isfilter, filterid, ignoreHistory);
        else return AutoCompleteRequest(convertNonTurkishLowercaseString(keyword), searchpoi, searchnetwork, true, (float) location.x, (float) location.y, isfilter, filterid, ignoreHistory);
    }

    /**
     * Location-free search, the same as SearchAndSortByDistance with a null location.
     */
    public static AddressSearchResult Search(String keyword, AddressSearchType addressSearchType, int filterId, boolean ignoreHistory)
    {
        return SearchAndSortByDistance(keyword, addressSearchType, filterId, null, ignoreHistory);
    }

    public static AddressSearchResult Search(String keyword, AddressSearchType addressSearchType, int filterId)
    {
        return SearchAndSortByDistance(keyword, addressSearchType, filterId, null, false);
    }

    /**
     * Parallel with out: each in[i] is replaced by out[i], so both arrays must keep the same
     * length and order.
     */
    private final static char[] in = "ığüşöçĞÜŞİÖÇ".toCharArray();

    private final static char[] out = "igusocgusioc".toCharArray();
    /**
     * Lowercases with the Turkish locale first, so dotted and dotless capitals map correctly, then
     * folds the remaining Turkish letters; for example, "Çiçek" becomes "çiçek" and then "cicek".
     */
    private static String convertNonTurkishLowercaseString(String input)
    {
        input = input.toLowerCase(new Locale("tr", "TR"));
        for (int i = 0; i < in.length; i++) input = input.replace(in[i], out[i]);
        return input;
    }
}
