package com.evmeno.yolbilnativemodule;

import android.content.Context;

/**
 * Font and color settings that Map.setFont stores per label layer.
 */
class Label {
    Context context;
    String fontName;
    int labelColor;
    int borderColor;
    ResourceType resourceType;
}
