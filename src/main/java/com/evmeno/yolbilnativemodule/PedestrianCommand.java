/*
 * Holds a pedestrian side code and an array of pavement crossing values, with plain getters and
 * setters; the array is kept and returned by reference, not copied.
 */
package com.evmeno.yolbilnativemodule;

public class PedestrianCommand {
    private int pedestrianSide;
    private int[] pavementCrossings;

    public PedestrianCommand(int pedestrianSide, int[] pavementCrossings) {
        this.pedestrianSide = pedestrianSide;
        this.pavementCrossings = pavementCrossings;
    }

    public int getPedestrianSide() { return pedestrianSide; }

    public void setPedestrianSide(int pedestrianSide) {
        this.pedestrianSide = pedestrianSide;
    }

    public int[] getPavementCrossings() {
        return pavementCrossings;
    }

    public void setPavementCrossings(int[] pavementCrossings) {
        this.pavementCrossings = pavementCrossings;
    }
}
