/*
 * Maps navigation event numbers 1 to 3 to named codes, and back through getValue.
 */
package com.evmeno.yolbilnativemodule;

public enum NavigationEventCode {
    NAVIGATION_CALCULATION_FINISHED(1),
    NAVIGATION_WILL_RECALCULATE(2),
    NAVIGATION_STOPPED(3);

    int value;

    public int getValue(){
        return value;
    }

    NavigationEventCode(int value) {
        this.value = value;
    }

    public static NavigationEventCode getCode(int value) {
        for (NavigationEventCode navigationEventCode: values()){
            if(navigationEventCode.getValue() == value){
                return navigationEventCode;
            }
        }
        // Any other value, such as 0 or 4, is reported as NAVIGATION_STOPPED.
        return NAVIGATION_STOPPED;
    }
}
