/*
 * Models a smoke-stack block that links to adjacent SmokeDuct blocks on any of its six faces. It
 * can also carry a casing, grow a plate against a neighbouring fluid tank, and have one axis
 * severed so it stops linking along that axis. The connection and plate properties are recomputed
 * from neighbours in three cases: on placement, when a neighbour changes (updateShape), and after
 * a wrench toggles the severed axis. openings turns those properties into the set of open faces,
 * and computeShape turns openings, casing and plate into a shape, which the constructor caches for
 * every possible state. A wrench removes an existing casing first, so only a bare stack can be
 * severed or receive a casing.
 */
package com.melronex.createsmokestacks.content;

import com.simibubi.create.AllSoundEvents;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SmokeStackBlock extends Block implements SmokeDuct {

    /**
     * Apart from NONE, each constant is named after a Direction constant, which lets direction()
     * and of() convert by name; UP has no constant.
     */
    public enum PlateSide implements StringRepresentable {
        NONE, DOWN, NORTH, SOUTH, EAST, WEST;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }

        /**
         * The direction this plate faces, or null for no plate.
         */
        public Direction direction() {
            // Conversion is by name: for example, EAST resolves to Direction.EAST.
            return this == NONE ? null : Direction.valueOf(name());
        }

        public static PlateSide of(Direction facing) {
            // UP and null both map to NONE, so valueOf is never asked for an UP constant that does
            // not exist.
            return facing == null || facing == Direction.UP ? NONE : valueOf(facing.name());
        }
    }

    /**
     * itemId is an item registry id, used both to recognise a held casing item and to rebuild the
     * item dropped when the casing is removed; NONE has no item.
     */
    public enum Casing implements StringRepresentable {
        NONE(null), ANDESITE("create:andesite_casing"), COPPER("create:copper_casing"), BRASS("create:brass_casing"),
        GIRDER("create:metal_girder");

        public final String itemId;

        Casing(String itemId) {
            this.itemId = itemId;
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }

        /**
         * Compares the id's string form against each itemId and returns null when nothing matches;
         * NONE is skipped because its id is null.
         */
        public static Casing byItemId(ResourceLocation id) {
            for (Casing casing : values())
                if (casing.itemId != null && casing.itemId.equals(id.toString()))
                    return casing;
            return null;
        }
    }

    /**
     * A per-axis "severed" cut: faces along the marked axis no longer connect here.
     */
    public enum Severed implements StringRepresentable {
        NONE(null), X(Direction.Axis.X), Y(Direction.Axis.Y), Z(Direction.Axis.Z);

        private final Direction.Axis axis;

        Severed(Direction.Axis axis) {
            this.axis = axis;
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }

        /**
         * NONE's null axis never equals a face's axis, so NONE blocks nothing; X blocks both EAST
         * and WEST.
         */
        public boolean blocks(Direction side) {
            return axis == side.getAxis();
        }

        public static Severed of(Direction.Axis axis) {
            // Matches the axis name to X, Y or Z, so this never returns NONE.
            return valueOf(axis.name());
        }
    }

    private static final ResourceLocation WRENCH_ID = ResourceLocation.fromNamespaceAndPath("create", "wrench");

    /**
     * One boolean property per face, keyed by Direction and reused from the vanilla pipe block.
     */
    public static final Map<Direction, BooleanProperty> CONNECTION = PipeBlock.PROPERTY_BY_DIRECTION;
    public static final EnumProperty<PlateSide> PLATE = EnumProperty.create("plate", PlateSide.class);
    public static final EnumProperty<Casing> CASING = EnumProperty.create("casing", Casing.class);
    public static final EnumProperty<Severed> SEVERED = EnumProperty.create("severed", Severed.class);

    /** Order in which adjacent tanks are checked when picking a plate. */
    private static final Direction[] PLATE_ORDER = { Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.EAST,
            Direction.WEST };

    /**
     * Box coordinates are in sixteenths of a block; the core is a centred 10-pixel cube.
     */
    private static final VoxelShape CORE = Block.box(3, 3, 3, 13, 13, 13);
    /** The upper rim that caps the tube at the top of its column. */
    private static final VoxelShape CAP = Block.box(2, 12, 2, 14, 16, 14);
    /**
     * Each arm is 3 pixels deep and fills the gap between the core and one block face.
     */
    private static final Map<Direction, VoxelShape> ARMS = Map.of(
            Direction.UP, Block.box(3, 13, 3, 13, 16, 13),
            Direction.DOWN, Block.box(3, 0, 3, 13, 3, 13),
            Direction.NORTH, Block.box(3, 3, 0, 13, 13, 3),
            Direction.SOUTH, Block.box(3, 3, 13, 13, 13, 16),
            Direction.WEST, Block.box(0, 3, 3, 3, 13, 13),
            Direction.EAST, Block.box(13, 3, 3, 16, 13, 13)
    );
    /**
     * Plates are 2 pixels thick and lie flush on one face; there is no UP entry because PlateSide
     * has no UP.
     */
    private static final Map<PlateSide, VoxelShape> PLATES = Map.of(
            PlateSide.DOWN, Block.box(1, 0, 1, 15, 2, 15),
            PlateSide.NORTH, Block.box(1, 1, 0, 15, 15, 2),
            PlateSide.SOUTH, Block.box(1, 1, 14, 15, 15, 16),
            PlateSide.WEST, Block.box(0, 1, 1, 2, 15, 15),
            PlateSide.EAST, Block.box(14, 1, 1, 16, 15, 15)
    );
    /** Four corner posts framing a girder-cased tube. */
    private static final VoxelShape GIRDER_FRAME = Shapes.or(
            Block.box(0, 0, 0, 3, 16, 3), Block.box(13, 0, 0, 16, 16, 3),
            Block.box(0, 0, 13, 3, 16, 16), Block.box(13, 0, 13, 16, 16, 16)
    );

    /** Pre-computed collision/outline shape per blockstate. */
    private final Map<BlockState, VoxelShape> shapes = new HashMap<>();

    public SmokeStackBlock(Properties properties) {
        super(properties);
        // By default a stack has no connections, no plate, no casing and no severed axis.
        BlockState defaultState = defaultBlockState().setValue(PLATE, PlateSide.NONE).setValue(CASING, Casing.NONE)
                .setValue(SEVERED, Severed.NONE);
        for (Direction direction : Direction.values())
            defaultState = defaultState.setValue(CONNECTION.get(direction), false);
        registerDefaultState(defaultState);

        // The state definition already exists once super returns, so every state can be cached
        // here and getShape becomes a map lookup.
        for (BlockState state : getStateDefinition().getPossibleStates())
            shapes.put(state, computeShape(state));
    }

    public static boolean isConnected(BlockState state, Direction direction) {
        return state.getValue(CONNECTION.get(direction));
    }

    /**
     * The faces this stack leaves open: every connected face plus any plate face. With no neighbours or
     * plate (a lone column) it is treated as a vertical chimney so the two ends stay open; a single
     * neighbour leaves the opposite end open too.
     */
    public static Set<Direction> openings(BlockState state) {
        Set<Direction> open = EnumSet.noneOf(Direction.class);
        for (Direction direction : Direction.values())
            if (isConnected(state, direction))
                open.add(direction);
        Direction plateDir = state.getValue(PLATE).direction();
        if (plateDir != null)
            open.add(plateDir);
        if (open.isEmpty()) {
            open.add(Direction.UP);
            open.add(Direction.DOWN);
        } else if (open.size() == 1) {
            // Example: a plate on DOWN with no connections gives {DOWN}, so UP is added and smoke
            // can leave the top.
            open.add(open.iterator().next().getOpposite());
        }
        return open;
    }

    private static VoxelShape computeShape(BlockState state) {
        Casing casing = state.getValue(CASING);
        // Any casing other than a girder makes the stack a full block.
        if (casing != Casing.NONE && casing != Casing.GIRDER)
            return Shapes.block();

        // A girder casing keeps the tube's shape but wraps it with corner posts, whereas other
        // casings fill the whole block.
        VoxelShape shape = casing == Casing.GIRDER ? Shapes.or(CORE, GIRDER_FRAME) : CORE;
        Set<Direction> open = openings(state);
        // A lone column has openings UP and DOWN and so gets both vertical arms even though it has
        // no neighbours.
        for (Direction direction : Direction.values())
            if (isConnected(state, direction) || open.contains(direction))
                shape = Shapes.or(shape, ARMS.get(direction));
        // Cap the top of the tube unless a neighbour continues it above.
        if (open.contains(Direction.UP) && !isConnected(state, Direction.UP))
            shape = Shapes.or(shape, CAP);
        PlateSide plate = state.getValue(PLATE);
        if (plate != PlateSide.NONE)
            shape = Shapes.or(shape, PLATES.get(plate));
        return shape;
    }

    // Only an endpoint (at most one connection, and not a downward one) picks up a plate from an adjacent
    // tank; junctions never do.
    private static PlateSide computePlate(LevelReader level, BlockPos pos, BlockState state) {
        // Counts the connected faces and remembers the last one found, which is the only one when
        // the count is 1.
        Direction connection = null;
        int connections = 0;
        for (Direction direction : Direction.values()) {
            if (isConnected(state, direction)) {
                connection = direction;
                connections++;
            }
        }
        // A stack resting on another stack (connected DOWN) or a junction gets no plate; with no
        // connection, or one connection elsewhere, the search continues.
        if (connections > 1 || connection == Direction.DOWN)
            return PlateSide.NONE;
        // The first tank in PLATE_ORDER wins, so a tank below beats a tank to the north; a tank
        // above never yields a plate.
        for (Direction direction : PLATE_ORDER)
            if (isTank(level, pos.relative(direction)))
                return PlateSide.of(direction);
        return PlateSide.NONE;
    }

    private static boolean isTank(LevelReader level, BlockPos pos) {
        // Checks the block class, so any FluidTankBlock subclass counts as a tank.
        return level.getBlockState(pos).getBlock() instanceof FluidTankBlock;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All properties must be registered here, because the constructor sets each of them on the
        // default state.
        CONNECTION.values().forEach(builder::add);
        builder.add(PLATE, CASING, SEVERED);
    }

    private static boolean connectsTo(BlockState state, BlockState neighbor, Direction direction) {
        // Only blocks implementing SmokeDuct can link to a stack.
        if (!(neighbor.getBlock() instanceof SmokeDuct))
            return false;
        // A severed axis on either side breaks the link.
        if (state.getValue(SEVERED).blocks(direction))
            return false;
        // The neighbour's severed property is read only for SmokeStackBlock, since other ducts may
        // not have it; because blocks() tests the axis, passing this side's direction works for
        // the neighbour as well.
        if (neighbor.getBlock() instanceof SmokeStackBlock && neighbor.getValue(SEVERED).blocks(direction))
            return false;
        return true;
    }

    /**
     * Recomputes all six faces before the plate, because computePlate reads the connections just
     * set.
     */
    private static BlockState withConnections(LevelReader level, BlockPos pos, BlockState state) {
        for (Direction direction : Direction.values()) {
            BlockState neighbor = level.getBlockState(pos.relative(direction));
            state = state.setValue(CONNECTION.get(direction), connectsTo(state, neighbor, direction));
        }
        return state.setValue(PLATE, computePlate(level, pos, state));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        // The branches are checked in this order: wrench removes a casing, else wrench toggles
        // severing, else a casing item is placed on a bare stack.
        ResourceLocation heldId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        Casing current = state.getValue(CASING);

        // Remove the current casing with a wrench, dropping it back.
        if (heldId.equals(WRENCH_ID)) {
            if (current != Casing.NONE) {
                if (!level.isClientSide()) {
                    // current is not NONE here, so current.itemId is non-null for the parse below;
                    // an unregistered id yields an empty stack and nothing is dropped.
                    level.setBlockAndUpdate(pos, state.setValue(CASING, Casing.NONE));
                    ItemStack dropped = BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(current.itemId))
                            .map(ItemStack::new).orElse(ItemStack.EMPTY);
                    if (!dropped.isEmpty())
                        popResource(level, pos, dropped);
                    playCasingSound(level, pos, dropped.getItem());
                }
                // Both client and server report success, so the click is consumed on each side.
                return ItemInteractionResult.sidedSuccess(level.isClientSide());
            }
            // Wrench with no casing toggles the severed axis along the clicked face.
            if (!level.isClientSide()) {
                // Example: clicking an east face gives X; clicking it again while X is set clears
                // to NONE; clicking a north face while X is set switches to Z.
                Severed target = Severed.of(hitResult.getDirection().getAxis());
                Severed newSevered = state.getValue(SEVERED) == target ? Severed.NONE : target;
                // This stack's links are recomputed directly; neighbours recompute theirs through
                // updateShape when setBlockAndUpdate notifies them.
                level.setBlockAndUpdate(pos, withConnections(level, pos, state.setValue(SEVERED, newSevered)));
                AllSoundEvents.WRENCH_ROTATE.playOnServer(level, pos);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }

        // Place a casing on a bare stack.
        if (current == Casing.NONE) {
            // A null result means the held item is not a casing, so the click falls through.
            Casing placed = Casing.byItemId(heldId);
            if (placed != null) {
                if (!level.isClientSide()) {
                    level.setBlockAndUpdate(pos, state.setValue(CASING, placed));
                    playCasingSound(level, pos, stack.getItem());
                    // Players in instant-build mode keep the item.
                    if (!player.getAbilities().instabuild)
                        stack.shrink(1);
                }
                return ItemInteractionResult.sidedSuccess(level.isClientSide());
            }
        }
        // A cased stack clicked with a non-wrench item, or a bare stack clicked with a non-casing
        // item, gets the default handling.
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    private static void playCasingSound(Level level, BlockPos pos, Item item) {
        // Plays the place sound of the item's block form, with volume pulled halfway toward 1 and
        // pitch scaled by 0.8: a 1.0/1.0 sound plays at 1.0/0.8.
        SoundType sound = Block.byItem(item).defaultBlockState().getSoundType();
        level.playSound(null, pos, sound.getPlaceSound(), SoundSource.BLOCKS, (sound.getVolume() + 1.0F) / 2.0F,
                sound.getPitch() * 0.8F);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Links to whatever ducts and tanks already surround the clicked position.
        return withConnections(context.getLevel(), context.getClickedPos(), defaultBlockState());
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the face whose neighbour changed is re-linked, but the plate is recomputed because
        // the connection count or an adjacent tank may have changed.
        BlockState updated = state.setValue(CONNECTION.get(direction), connectsTo(state, neighborState, direction));
        return updated.setValue(PLATE, computePlate(level, pos, updated));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Every possible state was cached in the constructor, so this lookup always finds a shape.
        return shapes.get(state);
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Mob pathfinding treats the stack as impassable for every path type.
        return false;
    }
}
