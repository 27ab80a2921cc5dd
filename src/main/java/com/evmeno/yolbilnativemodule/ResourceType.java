package com.evmeno.yolbilnativemodule;

/**
 * Where a font is read from: the app's assets or a file in the data folder.
 */
public enum ResourceType {
    /**
     * Asset reads through the label's AssetManager; any other value goes to the file loader.
     */
    Asset, File
}
