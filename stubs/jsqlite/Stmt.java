/*
 * Stand-in for SpatiaLite's Java binding (jsqlite), which no package registry serves. Only the
 * members this library calls, handing on to org.xerial:sqlite-jdbc. Not packaged with the library.
 */
package jsqlite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A prepared statement; step moves to the next row, and columns are numbered from 0.
 */
public class Stmt {
    private final PreparedStatement statement;
    private ResultSet row;

    Stmt(PreparedStatement statement) {
        this.statement = statement;
    }

    public void bind(int position, int value) throws Exception {
        try {
            statement.setInt(position, value);
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public boolean step() throws Exception {
        try {
            if (row == null)
                row = statement.executeQuery();
            return row.next();
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public int column_int(int column) throws Exception {
        try {
            return row.getInt(column + 1);
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public double column_double(int column) throws Exception {
        try {
            return row.getDouble(column + 1);
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public String column_string(int column) throws Exception {
        try {
            return row.getString(column + 1);
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public byte[] column_bytes(int column) throws Exception {
        try {
            return row.getBytes(column + 1);
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public void close() throws Exception {
        try {
            statement.close();
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }
}
