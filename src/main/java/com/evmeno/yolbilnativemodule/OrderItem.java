package com.evmeno.yolbilnativemodule;

/**
 * One city, town or village of Yolbil.Orders; parentId is the id of the item it lies in.
 */
public class OrderItem {
    /**
     * This is the value that other items' parentId refers to.
     */
    public int id;
    public String name;
    public OrderType type;
    public int parentId;
}
