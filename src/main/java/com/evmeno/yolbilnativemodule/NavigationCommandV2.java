/*
 * Holds one prioritized navigation instruction as plain public fields.
 */
package com.evmeno.yolbilnativemodule;

class NavigationCommandV2 {
    public int distanceCommand;
    public int connectiveCommand;
    public String nextRoadName;
    public int[] commandIds;
    public int priority;

    /**
     * Takes priority first, unlike the field order; the ids array is kept by reference.
     */
    public NavigationCommandV2(int priority, int distanceCommand, int connectiveCommand, String nextRoadName, int[] commandIds)
    {
        this.priority = priority;
        this.distanceCommand = distanceCommand;
        this.connectiveCommand = connectiveCommand;
        this.nextRoadName = nextRoadName;
        this.commandIds = commandIds;
    }
}
