/*
 * Stand-in for SpatiaLite's Java binding (jsqlite), which no package registry serves. Only the
 * members this library calls, handing on to org.xerial:sqlite-jdbc with Debian's
 * libsqlite3-mod-spatialite loaded. Not packaged with the library.
 */
package jsqlite;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.sqlite.SQLiteConfig;
import org.sqlite.SQLiteOpenMode;

public class Database {
    private static final int SQLITE_OPEN_READONLY = 1;
    private static final int SQLITE_OPEN_READWRITE = 2;
    private static final int SQLITE_OPEN_CREATE = 4;

    private Connection connection;

    /**
     * Opens the file with jsqlite's open flags (1 read only, 2 read-write, 4 create) and loads
     * SpatiaLite into the connection.
     */
    public void open(String filename, int mode) throws Exception {
        SQLiteConfig config = new SQLiteConfig();
        config.enableLoadExtension(true);
        config.resetOpenMode(SQLiteOpenMode.CREATE);
        config.resetOpenMode(SQLiteOpenMode.READWRITE);
        if ((mode & SQLITE_OPEN_READWRITE) != 0)
            config.setOpenMode(SQLiteOpenMode.READWRITE);
        else
            config.setOpenMode(SQLiteOpenMode.READONLY);
        if ((mode & SQLITE_OPEN_CREATE) != 0)
            config.setOpenMode(SQLiteOpenMode.CREATE);
        try {
            connection = config.createConnection("jdbc:sqlite:" + filename);
            try (Statement statement = connection.createStatement()) {
                statement.execute("SELECT load_extension('mod_spatialite')");
            }
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public Stmt prepare(String sql) throws Exception {
        try {
            return new Stmt(connection.prepareStatement(sql));
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }
}
