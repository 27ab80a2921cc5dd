package com.evmeno.yolbilnativemodule;

/**
 * Guidance alert: command types decoded from native ids via NavigationCommandEnum.getById, plus a
 * distance.
 */
public class NavigationAlert {
    public NavigationCommandEnum[] type;
    public float distance;

    public NavigationAlert(int[] commandTypes, float distance) {
        type = new NavigationCommandEnum[commandTypes.length];
        for (int i = 0; i < commandTypes.length; i++) {
            type[i] = NavigationCommandEnum.getById(commandTypes[i]);
        }
        this.distance = distance;
    }

    /**
     * Joins every commandName with no separator; an empty type array yields an empty string.
     */
    public String getCommandString() {
        String result = "";
        for (int i = 0; i < type.length; i++) {
            result += type[i].commandName;
        }
        return result;
    }
}
