package com.evmeno.yolbilnativemodule;

/**
 * is3d chooses between the extruded constructors and the flat ones. A height of -1 means no fixed
 * height is set.
 */
public final class CustomPolygonLayer extends CustomLayer {
    private int fillColor;
    private int borderColor;
    private boolean haveBorder;
    private float borderWidth;
    private boolean is3d;
    private String heightColumnName;
    private float height;

    /**
     * @param layerName    name of the layer (must be unique)
     * @param tableName    table name of the spatialite database
     * @param databasePath path of the database
     * @param constraints  Additional sql constraints for selecting geometries
     * @param minZoom      min zoom for drawing the layer
     * @param maxZoom      max zoom for drawing the layer
     * @param fillColor    fill color of drawn polygons
     * @param borderColor  border color of drawn polygons
     * @param haveBorder   additional border properties
     * @param borderWidth  additional border properties
     */
    public CustomPolygonLayer(String layerName, String tableName, String databasePath, String constraints, ZoomConstants minZoom, ZoomConstants maxZoom, int fillColor, int borderColor, boolean haveBorder, float borderWidth) {
        super(layerName, tableName, databasePath, constraints, minZoom, maxZoom);
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.haveBorder = haveBorder;
        this.borderWidth = borderWidth;
        this.is3d = false;
        this.heightColumnName = "";
        // -1 marks that no fixed height is used for flat polygons.
        this.height = -1.0f;
    }

    /**
     * @param layerName    name of the layer (must be unique)
     * @param tableName    table name of the spatialite database
     * @param databasePath path of the database
     * @param constraints  Additional sql constraints for selecting geometries
     * @param minZoom      min zoom for drawing the layer
     * @param maxZoom      max zoom for drawing the layer
     * @param height       extrusion height of the specified polygons
     */
    // This function is for extrusion operations
    public CustomPolygonLayer(String layerName, String tableName, String databasePath, String constraints, ZoomConstants minZoom, ZoomConstants maxZoom, float height) {
        super(layerName, tableName, databasePath, constraints, minZoom, maxZoom);
        // Colors and border are zero because extruded layers get no styling from these arguments.
        this.fillColor = 0;
        this.borderColor = 0;
        this.haveBorder = false;
        this.borderWidth = 0;
        this.is3d = true;
        this.heightColumnName = "";
        this.height = height;
    }

    /**
     * @param layerName       name of the layer (must be unique)
     * @param tableName       table name of the spatialite database
     * @param databasePath    path of the database
     * @param constraints     Additional sql constraints for selecting geometries
     * @param minZoom         min zoom for drawing the layer
     * @param maxZoom         max zoom for drawing the layer
     * @param heightColumnName column name of the database for fetching height of polygons of a given dataset
     */
    // This function is for extrusion operations
    public CustomPolygonLayer(String layerName, String tableName, String databasePath, String constraints, ZoomConstants minZoom, ZoomConstants maxZoom, String heightColumnName) {
        super(layerName, tableName, databasePath, constraints, minZoom, maxZoom);
        this.fillColor = 0;
        this.borderColor = 0;
        this.haveBorder = false;
        this.borderWidth = 0;
        this.is3d = true;
        // Height is read per polygon from this column, so the fixed height stays -1.
        this.heightColumnName = heightColumnName;
        this.height = -1.0f;
    }

    /**
     * @param layerName    name of the layer (must be unique)
     * @param tableName    table name of the spatialite database
     * @param databasePath path of the database
     * @param constraints  Additional sql constraints for selecting geometries
     * @param minZoom      min zoom for drawing the layer
     * @param maxZoom      max zoom for drawing the layer
     * @param style        source of the fill and border colors
     * @param haveBorder   additional border properties
     * @param borderWidth  additional border properties
     */
    public CustomPolygonLayer(String layerName, String tableName, String databasePath, String constraints, ZoomConstants minZoom, ZoomConstants maxZoom, Style style, boolean haveBorder, int borderWidth) {
        super(layerName, tableName, databasePath, constraints, minZoom, maxZoom);
        this.fillColor = style.fillColor;
        this.borderColor = style.borderColor;
        this.haveBorder = haveBorder;
        // The int width is widened to a float.
        this.borderWidth = borderWidth;
        this.is3d = false;
        this.heightColumnName = "";
        this.height = -1.0f;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isHaveBorder() {
        return haveBorder;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public String getHeightColumnName() {
        return heightColumnName;
    }

    public float getHeight() {
        return height;
    }

    public boolean is3d() {
        return is3d;
    }
}
