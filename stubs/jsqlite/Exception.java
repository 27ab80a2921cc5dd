/*
 * Stand-in for SpatiaLite's Java binding (jsqlite), which no package registry serves. Only the
 * members this library calls, handing on to org.xerial:sqlite-jdbc. Not packaged with the library.
 */
package jsqlite;

public class Exception extends java.lang.Exception {
    public Exception(String message) {
        super(message);
    }
}
