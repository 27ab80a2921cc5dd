/*
 * Describes one map layer backed by a database table: its name, table, database path, filter
 * constraints, zoom range, enabled flag and the columns to read. It also has static parsers that
 * turn well-known-text geometry strings into Point values. Every layer starts with an id column
 * read from ROWID and a geometry column read as text, and callers can append more with
 * addDatabaseFields. The id, enabled flag and constraints have package-private setters, which
 * CustomLayerList uses to keep the Java copy in step with the native layer it registers.
 */
package com.evmeno.yolbilnativemodule;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomLayer {

    /**
     * Zero until CustomLayerList.add receives a non-zero id from the native side and stores it
     * here.
     */
    private int layerId;
    private String layerName;
    private String tableName;
    private String databasePath;
    private String constraints;
    private boolean enabled;
    private int minZoom;
    private int maxZoom;

    /**
     * Column descriptors read for each feature. The first two entries are always the id and
     * geometry fields added by the constructor, and addDatabaseFields appends after them without
     * checking for duplicates.
     */
    private List<DbField> dbFieldsList;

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

    void setConstraints(String constraints) {
        this.constraints = constraints;
    }

    /**
     * Zoom levels are stored as the int from ZoomConstants.getValue, and a new layer starts
     * enabled.
     */
    public CustomLayer(String layerName, String tableName, String databasePath, String constraints, ZoomConstants minZoom, ZoomConstants maxZoom) {

        this.minZoom = minZoom.getValue();
        this.maxZoom = maxZoom.getValue();
        this.enabled = true;

        this.layerName = layerName;
        this.tableName = tableName;
        this.databasePath = databasePath;
        this.constraints = constraints;
        dbFieldsList = new ArrayList<>();
        dbFieldsList.add(new DbField("id", "ROWID", DataType.INTEGER));
        dbFieldsList.add(new DbField("geometry", "AsText(GEOMETRY) as geom", DataType.GEOMETRY));
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void setLayerId(int layerId) {
        this.layerId = layerId;
    }

    /**
     * Returns this so calls can be chained, e.g. layer.addDatabaseFields(a).addDatabaseFields(b)
     * leaves the list as id, geometry, a, b.
     */
    public CustomLayer addDatabaseFields(DbField... dbFields) {
        for (DbField dbf: dbFields)
        {
            dbFieldsList.add(dbf);
        }
        return this;
    }

    List<DbField> getDbFieldsList() {
        return dbFieldsList;
    }

    public enum DataType {
        TEXT,
        INTEGER,
        REAL,
        BLOB,
        GEOMETRY
    }

    /**
     * Maps a field name to the column expression selected from the table; the two-argument
     * constructor uses the column name for both.
     */
    public static class DbField {
        public String fieldName;
        public String columnName;
        public DataType dataType;

        public DbField(String fieldName, String columnName, DataType dataType) {
            this.fieldName = fieldName;
            this.columnName = columnName;
            this.dataType = dataType;
        }

        public DbField(String columnName, DataType dataType) {
            this.fieldName = columnName;
            this.columnName = columnName;
            this.dataType = dataType;
        }
    }

    /**
     * A DbField paired with one value; the third constructor copies name, column and type from an
     * existing field.
     */
    public static class DbValue extends DbField
    {
        public Object value;

        public DbValue(String fieldName, String columnName, DataType dataType, Object value) {
            super(fieldName, columnName, dataType);
            this.value = value;
        }

        public DbValue(String columnName, DataType dataType, Object value) {
            super(columnName, dataType);
            this.value = value;
        }

        public DbValue(DbField field, Object value) {
            super(field.fieldName, field.columnName, field.dataType);
            this.value = value;
        }
    }

    /**
     * Splits on spaces, then strips the text up to the opening bracket and the final character, so
     * "POINT(29.1 41.0)" gives x 29.1 and y 41.0. A string without a space throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Point readMarkerGeometry(String geom)
    {
        String[] points = geom.split(" ");
        double x = Double.valueOf(points[0].substring(geom.indexOf("(") + 1));
        double y = Double.valueOf(points[1].substring(0, points[1].length() - 1));
        return new Point(x, y);
    }

    public static Point[] readPolylineGeometry(String geom)
    {
        // Drops everything up to the first bracket. The loop then removes each further leading
        // bracket together with the last character, so "MULTILINESTRING((1 2, 3 4))" becomes "1 2,
        // 3 4)" and only the first part is read.
        geom = geom.substring(geom.indexOf("(") + 1);
        while (geom.indexOf("(") == 0)
        {
            geom = geom.substring(geom.indexOf("(") + 1, geom.length()-1);
        }

        // Coordinates stop at the first closing bracket and are separated by a comma and a space.
        String[] points = geom.substring(0, geom.indexOf(")")).split(", ");

        Point[] result = new Point[points.length];
        // If a coordinate fails to parse, the error is printed and the array is returned with null
        // in that slot and every later slot.
        try {
            int i = 0;
            for (String point: points) {
                String[] axis = point.split(" ");
                double x = Double.valueOf(axis[0]);
                double y = Double.valueOf(axis[1]);
                result[i] = new Point(x, y);
                i++;
            }
        } catch (NumberFormatException e) {
            System.err.println(e.getMessage());
            System.err.println("Multipolylines are not supported!!!");
        }

        return result;
    }

    public static Point[] readPolygonGeometry(String geom)
    {
        // The same bracket stripping as for polylines, so "POLYGON((0 0, 1 0, 1 1))" yields the
        // points of the first ring only, and any later rings are ignored.
        geom = geom.substring(geom.indexOf("(") + 1);
        while (geom.indexOf("(") == 0)
        {
            geom = geom.substring(geom.indexOf("(") + 1, geom.length()-1);
        }

        String[] points = geom.substring(0, geom.indexOf(")")).split(", ");

        ArrayList<Point> result = new ArrayList<>();
        try {
            for (String point: points) {
                String[] axis = point.split(" ");
                double x = Double.valueOf(axis[0]);
                double y = Double.valueOf(axis[1]);
                result.add(new Point(x, y));
            }

            // Closes the ring: with points (0 0), (1 0), (1 1) the first point is appended again,
            // giving four points. A ring that is already closed is left as is.
            Point first = result.get(0);
            Point last = result.get(result.size() - 1);
            if (!(first.x == last.x && first.y == last.y))
                result.add(first);
        } catch (NumberFormatException e) {
            System.err.println(e.getMessage());
            System.err.println("Multipolygons are not supported!!!");
        }

        Point[] resPointArray = new Point[result.size()];
        int i = 0;
        for (Point resultPoint : result) {
            resPointArray[i] = resultPoint;
            i++;
        }
        return resPointArray;

    }

}
