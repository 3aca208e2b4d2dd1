// Stand-in for Create's FluidTankBlock.
package com.simibubi.create.content.fluids.tank;

import net.minecraft.world.level.block.Block;

/**
 * Unlike Create's tank block, this has no block states, block entity or multiblock connection.
 */
public class FluidTankBlock extends Block {
    public FluidTankBlock(Properties properties) {
        super(properties);
    }
}
