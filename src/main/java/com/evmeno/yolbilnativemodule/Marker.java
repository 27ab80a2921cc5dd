/*
 * A map marker with a location, a built-in type or custom texture, and an angle. nativeId stays -1
 * until MarkerLayer.add gets an id.
 */
package com.evmeno.yolbilnativemodule;

public class Marker {
    public Point location;
    private MarkerType type;
    public boolean isCustomTexture;
    public String textureName;
    public float angle;
    public int nativeId = -1;

    /**
     * Built-in type: its enum name becomes the texture name and angle is -1.
     */
    public Marker(Point location, MarkerType type) {
        this(location, false, type.name(), -1);
        this.type = type;
    }

    public Marker(Point location, boolean isCustomTexture, String textureName) {
        this(location, isCustomTexture, textureName, -1f);
    }

    public Marker(Point location, boolean isCustomTexture, String textureName, float angle) {
        this.location = location;
        this.isCustomTexture = isCustomTexture;
        this.textureName = textureName;
        this.angle = angle;
        this.type = MarkerType.Unknown;
    }


    public MarkerType getType() {
        return type;
    }

    /**
     * Switching to a built-in type drops any custom texture in favor of the type's name.
     */
    public void setType(MarkerType type) {
        this.type = type;
        this.isCustomTexture = false;
        this.textureName = type.name();
    }
}
