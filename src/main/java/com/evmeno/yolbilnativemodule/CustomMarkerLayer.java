package com.evmeno.yolbilnativemodule;

public final class CustomMarkerLayer extends CustomLayer {
    private String textureName;
    private boolean isRotating;
    private String angleColumn;

    /**
     * @param layerName    name of the layer (must be unique)
     * @param tableName    table name of the spatialite database
     * @param databasePath path of the database
     * @param constraints  Additional sql constraints for selecting geometries
     * @param minZoom      min zoom for drawing the layer
     * @param maxZoom      max zoom for drawing the layer
     * @param textureName  name of the marker texture for drawing
     * @param isRotating   boolean field for rotating markers. If "true", you should fill the "angleColumn" field
     * @param angleColumn  column holding the rotation angle for each marker
     */
    public CustomMarkerLayer(String layerName, String tableName, String databasePath, String constraints, ZoomConstants minZoom, ZoomConstants maxZoom, String textureName, boolean isRotating, String angleColumn) {
        // The extra fields are sent to native code when CustomLayerList.add is called.
        super(layerName, tableName, databasePath, constraints, minZoom, maxZoom);
        this.textureName = textureName;
        this.isRotating = isRotating;
        this.angleColumn = angleColumn;
    }

    /**
     * @param layerName    name of the layer (must be unique)
     * @param tableName    table name of the spatialite database
     * @param databasePath path of the database
     * @param constraints  Additional sql constraints for selecting geometries
     * @param minZoom      min zoom for drawing the layer
     * @param maxZoom      max zoom for drawing the layer
     * @param textureName  name of the marker texture for drawing
     */
    public CustomMarkerLayer(String layerName, String tableName, String databasePath, String constraints, ZoomConstants minZoom, ZoomConstants maxZoom, String textureName) {
        super(layerName, tableName, databasePath, constraints, minZoom, maxZoom);
        this.textureName = textureName;
        this.isRotating = false;
        // An empty angle column goes with isRotating being false.
        this.angleColumn = "";
    }

    public String getTextureName() {
        return textureName;
    }

    public boolean isRotating() {
        return isRotating;
    }

    public String getAngleColumn() {
        return angleColumn;
    }
}
