package com.evmeno.yolbilnativemodule;

/**
 * Map zoom levels; getValue is the level number sent to the native side.
 */
public enum ZoomConstants {
    /**
     * Each constant's value equals its ordinal, so ZOOM_n always sends level n; keep that pairing
     * when adding levels.
     */
    ZOOM_0(0), ZOOM_1(1), ZOOM_2(2), ZOOM_3(3), ZOOM_4(4), ZOOM_5(5), ZOOM_6(6),
    ZOOM_7(7), ZOOM_8(8), ZOOM_9(9), ZOOM_10(10), ZOOM_11(11), ZOOM_12(12), ZOOM_13(13),
    ZOOM_14(14), ZOOM_15(15), ZOOM_16(16), ZOOM_17(17), ZOOM_18(18), ZOOM_19(19), ZOOM_20(20);

    private final int value;

    ZoomConstants(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
