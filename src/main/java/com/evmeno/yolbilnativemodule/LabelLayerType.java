package com.evmeno.yolbilnativemodule;

//labels can be set for this layers
public enum LabelLayerType {
    /**
     * Label categories that each keep their own Label.
     */
    Network, Poi, Order, Region, Default
}
