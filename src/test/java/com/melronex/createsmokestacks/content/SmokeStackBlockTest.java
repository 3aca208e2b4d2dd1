/*
 * Tests the smoke stack blocks on a server-side level, with blocks set through the host's
 * placement helper. They check which neighbours a stack links to, which side gets a tank plate,
 * the shape for each casing, how casing items and the wrench change a stack, and how the large
 * stack reads the blocks above and below it. JUnit makes a new instance for each test, so each
 * gets its own level and player while the registries stay shared.
 */
package com.melronex.createsmokestacks.content;

import static com.melronex.createsmokestacks.content.SmokeStackBlock.CASING;
import static com.melronex.createsmokestacks.content.SmokeStackBlock.PLATE;
import static com.melronex.createsmokestacks.content.SmokeStackBlock.isConnected;
import static example.ExampleHost.block;
import static example.ExampleHost.item;
import static example.ExampleHost.place;
import static net.minecraft.core.Direction.EAST;
import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.core.Direction.UP;
import static net.minecraft.core.Direction.WEST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melronex.createsmokestacks.CreateSmokeStacks;
import com.melronex.createsmokestacks.content.SmokeStackBlock.Casing;
import com.melronex.createsmokestacks.content.SmokeStackBlock.PlateSide;

import example.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.junit.jupiter.api.Test;

class SmokeStackBlockTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private static final BlockPos EAST_POS = POS.relative(EAST);
    /**
     * This is what useItemOn returns when the held item does nothing special, so the game goes on
     * to the block's plain use.
     */
    private static final ItemInteractionResult PASS = ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

    private final Level level = new Level(false);
    private final Player player = new Player();
    private final Block stack;
    private final Block tank;

    /**
     * The mod must load before the SMOKE_STACK holder can resolve, so these fields are set here;
     * an inline initializer would run before loadMod.
     */
    SmokeStackBlockTest() {
        ExampleHost.loadMod();
        stack = CreateSmokeStacks.SMOKE_STACK.get();
        tank = block("create:fluid_tank");
    }

    @Test
    void aStackLinksToSmallAndLargeStacksOnlyAndRelinksWhenANeighbourIsPlacedOrReplaced() {
        // POS is placed first, so its links east and up can only come from the updates that
        // placing each neighbour sends.
        place(level, stack, POS);
        place(level, stack, EAST_POS);
        place(level, CreateSmokeStacks.LARGE_SMOKE_STACK.get(), POS.above());
        place(level, tank, POS.relative(NORTH));
        assertTrue(isConnected(at(POS), EAST) && isConnected(at(EAST_POS), WEST) && isConnected(at(POS), UP));
        assertFalse(isConnected(at(POS), NORTH));
        // Replacing the east stack with a tank must drop the link on POS's side too.
        place(level, tank, EAST_POS);
        assertFalse(isConnected(at(POS), EAST));
    }

    @Test
    void onlyAnEndpointNotLinkedDownGetsAPlateTowardATankAndOneBelowComesFirst() {
        place(level, tank, POS.relative(WEST));
        // With only a tank to the west and nothing below, the plate faces west.
        assertEquals(PlateSide.WEST, place(level, stack, POS).getValue(PLATE));
        // With a tank below as well, the down plate wins over the west one.
        place(level, tank, POS.below());
        assertEquals(PlateSide.DOWN, at(POS).getValue(PLATE));
        // Links east and up make a junction; the stack above links only down.
        place(level, stack, EAST_POS);
        place(level, stack, POS.above());
        // This tank would give the upper stack a west plate if that stack were not linked
        // downward.
        place(level, tank, POS.above().relative(WEST));
        assertEquals(PlateSide.NONE, at(POS).getValue(PLATE));
        assertEquals(PlateSide.NONE, at(POS.above()).getValue(PLATE));
    }

    @Test
    void aLoneStackIsACappedTubeACasedOneAFullBlockAndAGirderOneATubeInItsFrame() {
        VoxelShape lone = place(level, stack, POS).getShape(level, POS);
        // The centre bottom and top are solid, and a point near the rim at y 0.9 lies in a cap. At
        // mid height, an off-centre point at x 0.15 and one near the edge at z 0.05 are both
        // empty.
        assertTrue(contains(lone, 0.5, 0.05, 0.5) && contains(lone, 0.5, 0.95, 0.5) && contains(lone, 0.15, 0.9, 0.5));
        assertFalse(contains(lone, 0.15, 0.5, 0.5) || contains(lone, 0.5, 0.5, 0.05));
        // A copper-cased stack fills the corner point at 0.02, so its shape is a full block.
        assertTrue(contains(shape(Casing.COPPER), 0.02, 0.5, 0.02));
        VoxelShape girder = shape(Casing.GIRDER);
        // The girder shape holds a corner post and the centre tube, but not a point near the
        // middle of a face.
        assertTrue(contains(girder, 0.05, 0.5, 0.05) && contains(girder, 0.5, 0.5, 0.5));
        assertFalse(contains(girder, 0.5, 0.5, 0.05));
    }

    @Test
    void aCasingItemCasesABareStackOnlyAndOtherItemsPassToTheDefault() {
        place(level, stack, POS);
        // A stack of two, so after casing one is left in hand.
        ItemStack andesite = new ItemStack(item("create:andesite_casing"), 2);
        assertEquals(ItemInteractionResult.CONSUME, use(andesite, UP, player));
        assertEquals(Casing.ANDESITE, at(POS).getValue(CASING));
        assertEquals(1, andesite.getCount());
        // The sound comes from the casing block's sound type, which the host gives a place event
        // named after the casing.
        assertEquals("create:block.andesite_casing.place", level.playedSounds.get(0).sound().getLocation().toString());
        ItemStack copper = new ItemStack(item("create:copper_casing"));
        // A second casing on an already-cased stack changes nothing and passes.
        assertEquals(PASS, use(copper, UP, player));
        assertEquals(Casing.ANDESITE, at(POS).getValue(CASING));

        Player creative = new Player();
        creative.getAbilities().instabuild = true;
        setCasing(Casing.NONE);
        // A creative player keeps the casing, so the count stays at 1 after the bare stack is
        // cased.
        use(copper, UP, creative);
        assertEquals(1, copper.getCount());
        setCasing(Casing.NONE);
        // A stack item held against a bare stack does nothing special either.
        assertEquals(PASS, use(new ItemStack(CreateSmokeStacks.SMOKE_STACK_ITEM.get()), UP, player));
    }

    @Test
    void theWrenchStripsACasingOrCutsAndRejoinsTheClickedAxisOnBothSides() {
        place(level, stack, POS);
        place(level, stack, EAST_POS);
        ItemStack wrench = new ItemStack(item("create:wrench"));
        setCasing(Casing.BRASS);
        // On a cased stack the wrench removes the casing and drops its item; it does not touch
        // links.
        use(wrench, UP, player);
        assertEquals(Casing.NONE, at(POS).getValue(CASING));
        assertEquals(item("create:brass_casing"), level.droppedItems.get(0).getItem());

        // Clicking the east face cuts the east-west link on both stacks. Clicking the west face of
        // the same block joins them again, so the axis counts, not the face.
        use(wrench, EAST, player);
        assertFalse(isConnected(at(POS), EAST) || isConnected(at(EAST_POS), WEST));
        assertEquals("create:wrench_rotate", level.playedSounds.get(1).sound().getLocation().toString());
        use(wrench, WEST, player);
        assertTrue(isConnected(at(POS), EAST) && isConnected(at(EAST_POS), WEST));
    }

    @Test
    void aLargeStackTracksADuctAboveAndATankBelowAndNeitherStackIsPathfindable() {
        place(level, tank, POS.below());
        place(level, stack, POS.above());
        // With a tank below and a stack above, a newly placed large stack is a base with a closed
        // top. Clearing both neighbours must turn it into a non-base with an open top.
        assertBaseAndOpenTop(true, false, place(level, CreateSmokeStacks.LARGE_SMOKE_STACK.get(), POS));
        level.setBlockAndUpdate(POS.above(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(POS.below(), Blocks.AIR.defaultBlockState());
        assertBaseAndOpenTop(false, true, at(POS));

        // Neither stack block may be walked through by land pathfinding.
        assertFalse(at(POS).isPathfindable(PathComputationType.LAND));
        assertFalse(place(level, stack, POS.above()).isPathfindable(PathComputationType.LAND));
    }

    private static void assertBaseAndOpenTop(boolean base, boolean openTop, BlockState state) {
        assertEquals(base, state.getValue(LargeSmokeStackBlock.BASE));
        assertEquals(openTop, state.getValue(LargeSmokeStackBlock.OPEN_TOP));
    }

    private void setCasing(Casing casing) {
        level.setBlockAndUpdate(POS, at(POS).setValue(CASING, casing));
    }

    private BlockState at(BlockPos pos) {
        return level.getBlockState(pos);
    }

    /**
     * Always hits the block at POS with the main hand; only the face varies.
     */
    private ItemInteractionResult use(ItemStack held, Direction face, Player player) {
        return at(POS).useItemOn(held, level, player, InteractionHand.MAIN_HAND, new BlockHitResult(face, POS));
    }

    private VoxelShape shape(Casing casing) {
        return stack.defaultBlockState().setValue(CASING, casing).getShape(level, POS);
    }

    /**
     * A point counts as inside if any box of the shape contains it.
     */
    private static boolean contains(VoxelShape shape, double x, double y, double z) {
        return shape.toAabbs().stream().anyMatch(box -> box.contains(x, y, z));
    }
}
