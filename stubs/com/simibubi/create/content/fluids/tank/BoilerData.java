// Stand-in for Create's BoilerData: a tank's boiler heat, capped by the tank's size and its water supply.
package com.simibubi.create.content.fluids.tank;

public class BoilerData {
    private static final int MAX_HEAT_LEVEL = 18;
    private static final int HEAT_LEVELS_PER_BLOCK = 4;
    private static final int WATER_PER_HEAT_LEVEL = 10;

    // Steam engines drawing on the boiler; without one it is no active boiler.
    public int attachedEngines;
    public int activeHeat;
    public boolean passiveHeat;
    // Millibuckets of water drawn in each tick.
    public int waterSupply;

    public boolean isActive() {
        return attachedEngines > 0;
    }

    public int getTheoreticalHeatLevel() {
        return Math.min(activeHeat, MAX_HEAT_LEVEL);
    }

    public int getMaxHeatLevelForBoilerSize(int boilerSize) {
        return Math.min(boilerSize * HEAT_LEVELS_PER_BLOCK, MAX_HEAT_LEVEL);
    }

    public int getMaxHeatLevelForWaterSupply() {
        return Math.min(waterSupply / WATER_PER_HEAT_LEVEL, MAX_HEAT_LEVEL);
    }
}
