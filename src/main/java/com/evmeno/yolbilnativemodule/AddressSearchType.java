/*
 * Picks the sources a search queries: network features, points of interest, or both.
 */
package com.evmeno.yolbilnativemodule;

public enum AddressSearchType {
    NETWORK_ONLY,
    POI_ONLY,
    NETWORK_AND_POI
}
