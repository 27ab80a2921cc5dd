package com.evmeno.yolbilnativemodule;

/**
 * Administrative level of an order item, from native type codes 0, 1 and 2.
 */
public enum OrderType {
    /**
     * Declaration order must match native codes 0, 1 and 2.
     */
    City, Town, Village
}
