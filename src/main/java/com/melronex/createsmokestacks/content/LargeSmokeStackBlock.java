/*
 * A vertical smoke duct segment that joins other ducts above and below it. Two state flags record
 * whether the top is left open (no duct above) and whether it sits on a fluid tank. Placement sets
 * them from the current neighbours, and updateShape keeps them current afterwards. Because it
 * implements SmokeDuct, BoilerSmoke's duct walk passes through it and emits from its top when air
 * is above.
 */
package com.melronex.createsmokestacks.content;

import com.simibubi.create.content.fluids.tank.FluidTankBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;

public class LargeSmokeStackBlock extends Block implements SmokeDuct {
    public static final BooleanProperty BASE = BooleanProperty.create("base");
    public static final BooleanProperty OPEN_TOP = BooleanProperty.create("open_top");

    public LargeSmokeStackBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The defaults match a lone stack: open top, no tank below.
        registerDefaultState(defaultBlockState().setValue(BASE, false).setValue(OPEN_TOP, true));
    }
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BASE, OPEN_TOP);
    }
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        // Neighbours are read at placement because updateShape runs only when a neighbour later
        // changes.
        BlockState above = context.getLevel().getBlockState(pos.above());
        BlockState below = context.getLevel().getBlockState(pos.below());
        return defaultBlockState()
                .setValue(OPEN_TOP, !(above.getBlock() instanceof SmokeDuct))
                .setValue(BASE, below.getBlock() instanceof FluidTankBlock);
    }

    // OPEN_TOP follows whether a duct sits above; BASE follows whether a fluid tank
    // sits below.
    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        if (direction == Direction.UP) {
            boolean openTop = !(neighborState.getBlock() instanceof SmokeDuct);
            // Returns the same state when unchanged; a duct placed above sets OPEN_TOP to false,
            // and breaking that duct sets it back to true.
            return state.getValue(OPEN_TOP) == openTop ? state : state.setValue(OPEN_TOP, openTop);
        }
        if (direction == Direction.DOWN) {
            boolean base = neighborState.getBlock() instanceof FluidTankBlock;
            return state.getValue(BASE) == base ? state : state.setValue(BASE, base);
        }
        return state;
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // False for every path type, so mobs never plan a route through the stack.
        return false;
    }
}
