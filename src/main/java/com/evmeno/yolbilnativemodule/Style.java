package com.evmeno.yolbilnativemodule;

/**
 * Fill and border colours of a polygon or line; one colour serves as both.
 */
public class Style {
    public int fillColor;
    public int borderColor;

    public Style(int color) {
        this(color, color);
    }

    /**
     * Both colors are stored as given, with no channel split or check.
     */
    public Style(int fillColor, int borderColor) {
        this.fillColor = fillColor;
        this.borderColor = borderColor;
    }
}
