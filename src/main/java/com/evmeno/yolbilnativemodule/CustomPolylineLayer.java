/*
 * Describes a custom polyline layer drawn either with a texture or with solid colors and an
 * optional border. The constructors fix the style, and the getters expose it read-only.
 */
package com.evmeno.yolbilnativemodule;

public final class CustomPolylineLayer extends CustomLayer {
    /**
     * Defaults to textured; only the two non-textured constructors set it false.
     */
    private boolean isTextured = true;
    private boolean haveBorder = false;
    private int color = 0;
    private int borderColor = 0;
    private float lineWidth;
    private float borderWidth;

    private String textureName;

    /**
     * Textured form: haveBorder stays false, both colors stay 0 and borderWidth is 0.
     */
    public CustomPolylineLayer(String layerName, String tableName, String path, String constraint, ZoomConstants min, ZoomConstants max, float lineWidth, String textureName) {
        super(layerName, tableName, path, constraint, min, max);
        this.lineWidth = lineWidth;
        this.borderWidth = 0;
        this.textureName = textureName;
    }

    /**
     * Solid form: borderWidth is stored as the full outer width, the line plus a border on each
     * side, e.g. lineWidth 4 and borderWidth 1 give 6.
     */
    public CustomPolylineLayer(String layerName, String tableName, String path, String constraint, ZoomConstants min, ZoomConstants max, float lineWidth, boolean haveBorder, int color, int borderColor, float borderWidth) {
        super(layerName, tableName, path, constraint, min, max);
        isTextured = false;
        this.haveBorder = haveBorder;
        this.color = color;
        this.borderColor = borderColor;
        this.lineWidth = lineWidth;
        this.borderWidth = lineWidth + (borderWidth * 2);
        this.textureName = "";
    }

    /**
     * Same as the color form, but fill and border colors come from the Style; borderWidth is
     * likewise stored as the total width.
     */
    public CustomPolylineLayer(String layerName, String tableName, String path, String constraint, ZoomConstants min, ZoomConstants max, float lineWidth, boolean haveBorder, Style style, float borderWidth) {
        super(layerName, tableName, path, constraint, min, max);
        isTextured = false;
        this.haveBorder = haveBorder;
        this.color = style.fillColor;
        this.borderColor = style.borderColor;
        this.lineWidth = lineWidth;
        this.borderWidth = lineWidth + (borderWidth * 2);
        this.textureName = "";
    }

    public boolean isTextured() {
        return isTextured;
    }

    public boolean isHaveBorder() {
        return haveBorder;
    }

    public int getColor() {
        return color;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public String getTextureName() {
        return textureName;
    }

}
