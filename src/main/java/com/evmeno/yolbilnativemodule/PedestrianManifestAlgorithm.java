/*
 * Navigation exchanges these by ordinal, so PAVEMENT_CROSSING is 0 and ROAD_INFO 1.
 */
package com.evmeno.yolbilnativemodule;

public enum PedestrianManifestAlgorithm {
    PAVEMENT_CROSSING, //default
    ROAD_INFO,
}
