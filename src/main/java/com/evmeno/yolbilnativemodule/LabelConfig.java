/*
 * Holds a label query and the zoom range for showing it; CustomLayerList.add passes these to the
 * native side as int zoom values.
 */
package com.evmeno.yolbilnativemodule;

public class LabelConfig {
    String labelQuery;
    ZoomConstants minimumAppearingLevel;
    ZoomConstants maximumAppearingLevel;

    public LabelConfig(String labelQuery, ZoomConstants minimumAppearingLevel, ZoomConstants maximumAppearingLevel) {
        this.labelQuery = labelQuery;
        this.minimumAppearingLevel = minimumAppearingLevel;
        this.maximumAppearingLevel = maximumAppearingLevel;
    }
}
