// Stand-in for Create's FluidTankBlockEntity.
package com.simibubi.create.content.fluids.tank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class FluidTankBlockEntity {
    public final BoilerData boiler = new BoilerData();
    private final Level level;
    private final BlockPos pos;
    private final BlockPos controller;
    private final int width;
    private final int height;

    /**
     * Unlike Create's, this fixes size and controller at construction.
     */
    public FluidTankBlockEntity(Level level, BlockPos pos, BlockPos controller, int width, int height) {
        this.level = level;
        this.pos = pos;
        this.controller = controller;
        this.width = width;
        this.height = height;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public boolean isController() {
        return pos.equals(controller);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    // The game ticks every tank on both sides; this host has nothing else for a tank to do.
    public void tick() {}
}
