/*
 * Wraps the native reverse geocoder and address autocomplete search, loading the yolbiljni library
 * when the class initialises so the native methods can bind. The public constructor fills city,
 * town, village and road from a reverse geocode of a point. The Search overloads all funnel into
 * one SearchAndSortByDistance, which turns the search type, filter id and optional location into
 * the flags the native request takes. Search keys are lowercased under the Turkish locale and
 * folded to ASCII before they are sent.
 */
package com.evmeno.yolbilnativemodule;

import java.util.Locale;

public class Address {

    static {
        System.loadLibrary("yolbiljni");
    }

    private static native Address ReverseGeocode(float latitude, float longitude);

    private static native AddressSearchResult AutoCompleteRequest(String searchKey, boolean isPoi, boolean isNetwork, boolean isUserHaveLocation, float latitude, float longitude, boolean isFilter, int filterId, boolean isScrollingUP);


    public String city;
    public String town;
    public String village;
    public String road;

    private Address() {
    }

    public Address(Point location) {
        // The point's x is passed as latitude and y as longitude, both narrowed to float.
        Address retAddress = ReverseGeocode((float) location.x, (float) location.y);
        this.city = retAddress.city;
        this.town = retAddress.town;
        this.village = retAddress.village;
        // Only the road name goes through Network.bAcronym; the other names are copied unchanged.
        this.road = Network.bAcronym(retAddress.road);
    }

    public static AddressSearchResult SearchAndSortByDistance(String searchKey, AddressSearchType searchType, int filterId, Point location, boolean isScrollingUP) {
        boolean ispoi, isnetwork;
        // Any search type other than the three listed sends both flags as false.
        switch (searchType) {
            case POI_ONLY:
                ispoi = true;
                isnetwork = false;
                break;
            case NETWORK_ONLY:
                ispoi = false;
                isnetwork = true;
                break;
            case NETWORK_AND_POI:
                ispoi = true;
                isnetwork = true;
                break;
            default:
                ispoi = false;
                isnetwork = false;
                break;
        }

        // A filterId of -1 turns filtering off; any other value, including 0, is sent as a filter.
        boolean isfilter = true;
        if (filterId == -1)
            isfilter = false;

        // Without a location, the native call is told the user has none and gets 0, 0 as
        // coordinates.
        if (location == null)
            return AutoCompleteRequest(convertNonTurkishLowercaseString(searchKey), ispoi, isnetwork, false, 0, 0, isfilter, filterId, isScrollingUP);
        else {
            return AutoCompleteRequest(convertNonTurkishLowercaseString(searchKey), ispoi, isnetwork, true, (float) location.x, (float) location.y, isfilter, filterId, isScrollingUP);
        }
    }

    public static AddressSearchResult Search(String searchKey, AddressSearchType searchType, int filterId, boolean isScrollingUP) {
        return Address.SearchAndSortByDistance(searchKey, searchType, filterId, null, isScrollingUP);
    }

    public static AddressSearchResult SearchAndSortByDistance(String searchKey, AddressSearchType searchType, int filterId, Point location) {
        return SearchAndSortByDistance(searchKey, searchType, filterId, location, false);
    }

    public static AddressSearchResult Search(String searchKey, AddressSearchType searchType, int filterId) {
        return Search(searchKey, searchType, filterId, false);
    }

    /**
     * Parallel tables: the character at each index of in is replaced by the one at the same index
     * of out, so both must stay the same length.
     */
    private static final char[] in = "ığüşöçĞÜŞİÖÇ".toCharArray();
    private static final char[] out = "igusocgusioc".toCharArray();

    /**
     * Lowercasing with the tr-TR locale comes before Turkish letters are folded to ASCII, so
     * "İstanbul", "ISTANBUL" and "istanbul" give the same key; a null input throws.
     */
    private static String convertNonTurkishLowercaseString(String input) {
        input = input.toLowerCase(new Locale("tr", "TR"));
        for (int i = 0; i < in.length; i++) {
            input = input.replace(in[i], out[i]);
        }
        return input;

    }
}
