/*
 * A picked record from a custom layer, holding named attributes and the layer it came from. Each
 * attribute is a CustomLayer.DbValue carrying a value and a data type. Typed getters return null
 * when the field is absent or its data type is outside the set each one accepts.
 */
package com.evmeno.yolbilnativemodule;

import java.util.HashMap;

public class Feature {
    HashMap<String, CustomLayer.DbValue> attributes = new HashMap<String, CustomLayer.DbValue>();
    public CustomLayer referenceLayer; //Parent layer

    public Object get(String fieldName) {
        CustomLayer.DbValue attribute = attributes.get(fieldName);
        if (attribute != null)
            return attribute.value;
        return null;
    }

    public String getString(String fieldName) {
        CustomLayer.DbValue attribute = attributes.get(fieldName);
        if (attribute != null && (attribute.dataType == CustomLayer.DataType.TEXT || attribute.dataType == CustomLayer.DataType.INTEGER || attribute.dataType == CustomLayer.DataType.REAL))
            return (String) attribute.value;
        return null;
    }

    public Integer getInteger(String fieldName) {
        CustomLayer.DbValue attribute = attributes.get(fieldName);
        if (attribute != null && (attribute.dataType == CustomLayer.DataType.REAL || attribute.dataType == CustomLayer.DataType.INTEGER))
            return (Integer) attribute.value;
        return null;
    }

    public Double getDouble(String fieldName) {
        CustomLayer.DbValue attribute = attributes.get(fieldName);
        if (attribute != null && (attribute.dataType == CustomLayer.DataType.REAL || attribute.dataType == CustomLayer.DataType.INTEGER))
            return (Double) attribute.value;
        return null;
    }

    public byte[] getByteArray(String fieldName) {
        CustomLayer.DbValue attribute = attributes.get(fieldName);
        if (attribute != null && attribute.dataType == CustomLayer.DataType.BLOB)
            return (byte[]) attribute.value;
        return null;
    }

    /**
     * Geometry is returned as a single Point only when the parent layer is a CustomMarkerLayer;
     * for other layers the same field yields null here.
     */
    public Point getPoint(String fieldName) {
        CustomLayer.DbValue attribute = attributes.get(fieldName);
        if (attribute != null && attribute.dataType == CustomLayer.DataType.GEOMETRY && referenceLayer instanceof CustomMarkerLayer)
            return (Point) attribute.value;
        return null;
    }

    /**
     * Geometry comes back as a Point array only for polyline or polygon parent layers, the
     * counterpart of getPoint for marker layers.
     */
    public Point[] getPoints(String fieldName) {
        CustomLayer.DbValue attribute = attributes.get(fieldName);
        if (attribute != null && attribute.dataType == CustomLayer.DataType.GEOMETRY && (referenceLayer instanceof CustomPolylineLayer || referenceLayer instanceof CustomPolygonLayer)) {
            return (Point[]) attribute.value;
        }
        return null;
    }

    /**
     * Raw access without a type check; null when the field is absent.
     */
    public CustomLayer.DbValue getAttribute(String fieldName) {
        return attributes.get(fieldName);
    }

    /**
     * containsKey reports a field even when its stored DbValue is null, which the getters would
     * not tell apart.
     */
    public boolean hasField(String fieldName) {
        return attributes.containsKey(fieldName);
    }
}
