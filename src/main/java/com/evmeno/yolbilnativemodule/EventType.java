/*
 * The two gestures a pickable layer can answer to.
 */
package com.evmeno.yolbilnativemodule;

public enum EventType {
    Tap, LongPress
}
