/*
 * Snapshot of the visible map: four corners, center, zoom, rotation and pitch.
 */
package com.evmeno.yolbilnativemodule;

public class MapState {
    public Point topLeft;
    public Point topRight;
    public Point bottomLeft;
    public Point bottomRight;
    public Point center;
    public float zoom;
    public float rotation;
    public float pitch;

    /**
     * Argument order is bottom-left, bottom-right, top-left, top-right, then center, which differs
     * from the field order.
     */
    private MapState(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float cX, float cY, float z, float r, float p) {
        bottomLeft = new Point(x1, y1);
        bottomRight = new Point(x2, y2);
        topLeft = new Point(x3, y3);
        topRight = new Point(x4, y4);
        center = new Point(cX, cY);
        zoom = z;
        rotation = r;
        pitch = p;
    }
}
