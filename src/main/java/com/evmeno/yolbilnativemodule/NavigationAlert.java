package com.evmeno.yolbilnativemodule;

/**
 * type holds the one or more commands for this alert, in order.
 */
public class NavigationAlert {
    public NavigationCommandEnum[] type;
    public float distance;

    public NavigationAlert(int[] CommandType, float distance) {
        type = new NavigationCommandEnum[CommandType.length];
        for (int i = 0; i < CommandType.length; i++) {
            type[i] = NavigationCommandEnum.getById(CommandType[i]);
        }
        this.distance = distance;
    }

    /**
     * Command names are joined with no separator.
     */
    public String getCommandString() {
        String result = "";
        for (int i = 0; i < type.length; i++) {
            result += type[i].commandName;
        }
        return result;
    }
}
