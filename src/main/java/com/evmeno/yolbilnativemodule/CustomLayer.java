/*
 * Describes a map layer read from a database table: its name, table, database path, constraints
 * string, zoom range, enabled flag and the fields to read. Every layer starts with an id field
 * taken from ROWID and a geometry field read as text, and callers add more fields through
 * addDatabaseFields. CustomLayerList.add sends these settings to the native side and stores the id
 * it gets back. Static helpers turn the geometry text into Point values for markers, polylines and
 * polygons.
 */
package com.evmeno.yolbilnativemodule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CustomLayer {
    /**
     * Stays 0 until CustomLayerList.add stores the nonzero id returned by the native side; add
     * treats an id of 0 as a rejected layer.
     */
    private int layerId;
    private String layerName;
    private String tableName;
    private String databasePath;
    /**
     * Replaced through setConstraints by CustomLayerList.updateConstraints, which also passes the
     * new string to the native side.
     */
    private String constraints;
    private boolean enabled;
    private int minZoom;
    private int maxZoom;
    /**
     * Starts with the id and geometry entries added in the constructor; addDatabaseFields appends
     * after them, and getDbFieldsList hands out this same list.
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
     * Package-private so that CustomLayerList.add can read it; when it is non-null, its query and
     * zoom bounds are sent to the native side after the layer is added.
     */
    LabelConfig labelConfig = null;

    /**
     * The zoom constants are reduced to their int values here, so a null one throws a
     * NullPointerException at once; a new layer always starts enabled.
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
        // The two built-in fields come first: ROWID as id, and the geometry column converted to
        // text so that the read*Geometry helpers below can parse it.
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
     * Returns this so that calls can be chained; the config only takes effect if it is set before
     * CustomLayerList.add, which reads it once.
     */
    public CustomLayer setLabel(LabelConfig labelConfig) {
        this.labelConfig = labelConfig;
        return this;
    }

    /**
     * Duplicates are not checked, so a field named id or geometry is added as a second entry.
     */
    public CustomLayer addDatabaseFields(DbField... dbFields) {
        dbFieldsList.addAll(Arrays.asList(dbFields));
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
         * Uses the column name as the field name too, for columns that need no separate name.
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
         * Copies the field's three values instead of keeping a reference to the field, so later
         * changes to the field do not reach this value.
         */
        public DbValue(DbField field, Object value) {
            super(field.fieldName, field.columnName, field.dataType);
            this.value = value;
        }
    }

    /**
     * Example: "POINT(25.25 38.24)" splits at the space into "POINT(25.25" and "38.24)"; x is read
     * after the '(' and y after its last character is dropped.
     */
    public static Point readMarkerGeometry(String geom/*format: POINT(25.25262562 38.24896485) */) {
        String[] points = geom.split(" ");
        double x = Double.valueOf(points[0].substring(geom.lastIndexOf("(") + 1));
        double y = Double.valueOf(
                points[1]
                        .substring(0, points[1].length() - 1) //drops the last character
                        .replaceAll(",", "")//removes commas
                        .replaceAll("\\)", "")//removes remaining closing parentheses
        );
        return new Point(x, y);
    }

    public static Point[] readPolylineGeometry(String geom) {
        // Example: "LINESTRING(1 2, 3 4)" becomes "1 2, 3 4)", skips the loop, is cut at ")" and
        // split into "1 2" and "3 4".
        geom = geom.substring(geom.indexOf("(") + 1);

        // Strips each further opening parenthesis of a nested form, together with one trailing
        // character; for "MULTILINESTRING((1 2, 3 4),(5 6, 7 8))" the text left is cut at the
        // first ")", so only 1 2 and 3 4 are read.
        while (geom.indexOf("(") == 0) {
            geom = geom.substring(geom.indexOf("(") + 1);
            geom = geom.substring(0, geom.length() - 1);
        }
        // Points must be separated by exactly ", "; a bare "," leaves both coordinates in one
        // token and fails, and only the points read before it are returned.
        String points[] = geom.substring(0, geom.indexOf(")")).split(", ");

        Point[] result = new Point[points.length];
        int i = 0;
        try {
            for (String point : points) {
                String[] axis = point.split(" ");
                double x = Double.valueOf(axis[0]);
                double y = Double.valueOf(axis[1]);
                result[i] = new Point(x, y);
                i++;
            }
        } catch (NumberFormatException e) {
            System.err.println(e.getMessage());
            System.err.println("Multipolylines are not supported!!!");
            // Trims the array to the points parsed before the failure, so that no null slots are
            // returned.
            result = Arrays.copyOf(result, i);
        }
        return result;
    }

    public static Point[] readPolygonGeometry(String geom /*format: POLYGON((534541 2146543, 42542 12546, 42542 12546, 21532 21562))*/) {
        // Example: "POLYGON((0 0, 1 0, 1 1))" loses "POLYGON(", then the loop drops a "(" and one
        // ")", which leaves "0 0, 1 0, 1 1" after the cut at ")".
        geom = geom.substring(geom.indexOf("(") + 1);
        while (geom.indexOf("(") == 0) {
            geom = geom.substring(geom.indexOf("(") + 1);
            geom = geom.substring(0, geom.length() - 1);
        }
        String points[] = geom.substring(0, geom.indexOf(")")).split(", ");
        ArrayList<Point> result = new ArrayList<>();
        try {
            for (String point : points) {
                String[] axis = point.split(" ");
                double x = Double.valueOf(axis[0]);
                double y = Double.valueOf(axis[1]);
                result.add(new Point(x, y));
            }
            Point first = result.get(0);
            Point last = result.get(result.size() - 1);
            // Closes the ring: in the example (0 0) differs from (1 1), so (0 0) is appended and
            // the result has four points.
            if (first.x != last.x || first.y != last.y)
                result.add(first);
        } catch (NumberFormatException e) {
            System.err.println(e.getMessage());
            System.err.println("Multipolygons are not supported!!!");
        }
        Point[] resPointArray = new Point[result.size()];
        int i = 0;
        for (Point p : result) {
            resPointArray[i] = p;
            i++;
        }
        return resPointArray;
    }
}
