/*
 * Stand-in for the native engine's custom SpatiaLite layers (see Engine): it reads the layer's
 * table through the jsqlite stand-in with SpatiaLite's functions.
 */
package yolbilengine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsqlite.Database;
import jsqlite.Stmt;

class CustomLayers {
    private static final HashMap<String, Database> databases = new HashMap<>();

    static void reset() {
        databases.clear();
    }

    static Database open(String path) {
        if (databases.containsKey(path))
            return databases.get(path);
        Database database = new Database();
        try {
            database.open(path, 1);
            databases.put(path, database);
            return database;
        } catch (jsqlite.Exception e) {
            return null;
        }
    }

    /** Whether the table can be read with a geometry column. */
    static boolean readable(String path, String table) {
        Database database = open(path);
        if (database == null)
            return false;
        try {
            Stmt stmt = database.prepare("SELECT AsText(GEOMETRY) FROM " + table + " LIMIT 1");
            stmt.step();
            stmt.close();
            return true;
        } catch (jsqlite.Exception e) {
            return false;
        }
    }

    /** ROWIDs of the layer's rows within the distance, in degrees, of the point. */
    static List<Integer> rowsNear(Engine.CustomLayer layer, double x, double y, double degrees) {
        List<Integer> rows = new ArrayList<>();
        Database database = open(layer.databasePath);
        if (database == null)
            return rows;
        String where = "ST_Distance(GEOMETRY, MakePoint(" + x + ", " + y + ")) <= " + degrees;
        if (layer.constraints != null && !layer.constraints.isBlank())
            where += " AND (" + layer.constraints + ")";
        try {
            Stmt stmt = database.prepare("SELECT ROWID FROM " + layer.table + " WHERE " + where);
            while (stmt.step())
                rows.add(stmt.column_int(0));
            stmt.close();
        } catch (jsqlite.Exception e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
