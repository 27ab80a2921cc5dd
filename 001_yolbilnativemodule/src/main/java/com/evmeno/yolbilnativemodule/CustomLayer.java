/*
 * Describes one database-backed map layer: the table and database it reads, SQL constraints, zoom
 * range, enabled flag and the list of fields to select. Every layer starts with an id field from
 * OGC_FID and a geometry field read as text, and callers append more fields with
 * addDatabaseFields. The layer id and the enabled flag are set by the registry in this package
 * once the native side accepts the layer. Static helpers parse well-known-text geometry strings
 * into Point arrays.
 */
package com.evmeno.yolbilnativemodule;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomLayer {
    /**
     * Zero until registration succeeds; the registry then uses the native id as its map key.
     */
    private int layerId;
    private String layerName, tableName, databasePath, constraints;
    private int minZoom, maxZoom;
    private boolean enabled;
    public int getLayerId() {
        return layerId;
    }
    public String getLayerName() {
        return layerName;
    }
    public String getTableName() {
        return tableName;
    }
    public String getDatabasePath() {
        return databasePath;
    }
    public String getConstraints() {
        return constraints;
    }
    public int getMinZoom() {
        return minZoom;
    }
    public int getMaxZoom() {
        return maxZoom;
    }
    public boolean isEnabled() {
        return enabled;
    }
    private List<DbField> dbFieldsList;

    /**
     * Zoom constants are stored as their integer values, and the layer starts enabled.
     */
    public CustomLayer(String layerName, String tableName, String databasePath, String constraints, ZoomConstants minZoom, ZoomConstants maxZoom) {
        this.minZoom = minZoom.getValue();
        this.maxZoom = maxZoom.getValue();
        this.enabled = true;
        this.layerName = layerName;
        this.tableName = tableName;
        this.databasePath = databasePath;
        this.constraints = constraints;
        this.dbFieldsList = new ArrayList<>();
        dbFieldsList.add(new DbField("id", "OGC_FID", DataType.INTEGER));
        // Selects the geometry as text aliased geom, which is the form the read*Geometry parsers
        // expect.
        dbFieldsList.add(new DbField("geometry", "AsText(GEOMETRY) as geom", DataType.GEOMETRY));
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void setLayerId(int layerId) {
        this.layerId = layerId;
    }

    public enum DataType{
        TEXT, INTEGER, REAL, BLOB, GEOMETRY
    }

    /**
     * Appends the fields in the given order after the two default fields, duplicates included, and
     * returns this so calls can be chained.
     */
    public CustomLayer addDatabaseFields(DbField...dbFields){
        for(DbField dbf : dbFields){
            dbFieldsList.add(dbf);
        }
        return this;
    }
    List<DbField> getDbFieldsList (){
        return this.dbFieldsList;
    }


    public static class DbField {
        public String fieldName;
        public String columnName;
        public DataType dataType;

        public DbField(String fieldName, String columnName, DataType dataType) {
            this.fieldName = fieldName;
            this.columnName = columnName;
            this.dataType = dataType;
        }
        /**
         * Uses the column name as the field name as well.
         */
        public DbField(String columnName, DataType dataType) {
            this.fieldName = columnName;
            this.columnName = columnName;
            this.dataType = dataType;
        }
    }

    public static class DbValue extends DbField {
        public Object value;
        public DbValue(String fieldName, String columnName, DataType dataType, Object value) {
            super(fieldName, columnName, dataType);
            this.value = value;
        }
        public DbValue(String columnName, DataType dataType, Object value) {
            super(columnName, dataType);
            this.value = value;
        }
        /**
         * Copies the field's three attributes into a new value object; the passed field itself is
         * not changed.
         */
        public DbValue(DbField field, Object value) {
            super(field.fieldName, field.columnName, field.dataType);
            this.value = value;
        }
    }

    // This function is for parsing the markers geometry stored in the Sqlite database
    public static Point readMarkerGeometry(String geom){
        // Expects "POINT(x y)": substring(6) drops "POINT(" and the last character drops ")", so
        // "POINT(29.1 41.0)" gives x 29.1 and y 41.0.
        String[] points = geom.split(" ");
        double x = Double.valueOf(points[0].substring(6));
        double y = Double.valueOf(points[1].substring(0, points[1].length()-1));
        return new Point(x,y);
    }

    public static Point[] readPolylineGeometry(String geom){
        // Drops the 11-character "LINESTRING(" prefix and the closing parenthesis, then splits the
        // points on a comma followed by a space.
        String[] points = geom.substring(11, geom.length()-1).split(", ");
        Point[] result = new Point[points.length];
        try{
            int i = 0;
            for(String point : points){
                String[] axis = point.split(" ");
                double x = Double.valueOf(axis[0]);
                double y = Double.valueOf(axis[1]);
                result[i] = new Point(x,y);
                i++;
            }
        }
        catch(NumberFormatException e){
            // When a number fails to parse, the entries from that point on stay null in the
            // returned array.
            System.err.println(e.getMessage());
            System.err.println("Multipolylines are not supported!!!");
        }
        return result;
    }
    public static Point[] readPolygonGeometry(String geom){
        // Drops "POLYGON((" and "))", so only the first ring is read.
        String[] points = geom.substring(9, geom.length()-2).split(", ");
        java.util.ArrayList<Point> result = new java.util.ArrayList<>();
        try{
            for(String point : points){
                String[] axis = point.split(" ");
                double x = Double.valueOf(axis[0]);
                double y = Double.valueOf(axis[1]);
                result.add(new Point(x,y));
            }
            Point f = result.get(0);
            Point l = result.get(result.size()-1);
            // Closes the ring by repeating the first point when the last one differs, so a
            // successful parse always returns a closed outline.
            if(f.x != l.x || f.y != l.y){
                result.add(f);
            }
        }
        catch(NumberFormatException e){
            // On failure, the points parsed before the bad one are returned without being closed.
            System.err.println(e.getMessage());
            System.err.println("Multipolygons are not supported!!!");
        }
        Point[] resPointArray = new Point[result.size()];
        int i = 0;
        for (com.evmeno.yolbilnativemodule.Point p : result){
            resPointArray[i] = p;
            i++;
        }
        return resPointArray;
    }
}
