package com.melronex.createsmokestacks.content;

import com.melronex.createsmokestacks.CreateSmokeStacks;
import com.simibubi.create.content.fluids.tank.BoilerData;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Client-side smoke for Create boilers. The blocks on top of and beside an active boiler
 * tank are scanned: smoke rises from open air above the tank, or, when smoke stacks are
 * attached, out of the open ends of the connected duct network. The spawn rate follows
 * Create's BoilerData heat level. An enabled aeronautics steam vent on the tank
 * suppresses the boiler's smoke.
 */
public final class BoilerSmoke {
    /** Base wisps per client tick for any smoking boiler. */
    private static final float BASE_RATE = 0.06f;

    /** Extra wisps per tick per heat level. */
    private static final float PER_LEVEL_RATE = 0.055f;

    /** Heat at or above which the tall plume is used. */
    private static final int SIGNAL_SMOKE_LEVEL = 9;

    /** Safety cap on the through-duct walk. */
    private static final int MAX_DUCT_BLOCKS = 512;

    /** An open duct end: where collection terminated and which way smoke exits it. */
    private record Outlet(BlockPos ductPos, Direction direction, boolean large) {}

    /**
     * Resolved lazily on first use, once, because the aeronautics block may not be installed; null
     * means no vent exists.
     */
    private static Block ventBlock;
    private static BooleanProperty ventPowered;
    private static boolean ventLookupDone;

    /** True for an aeronautics steam vent that is on (or has no power-state to gate it). */
    private static boolean isEnabledVent(BlockState state) {
        // The lookup runs only once even if the block is absent, so a missing vent costs nothing
        // later.
        if (!ventLookupDone) {
            ventLookupDone = true;
            BuiltInRegistries.BLOCK.getOptional(
                    ResourceLocation.fromNamespaceAndPath("aeronautics", "steam_vent"))
                    .ifPresent(block -> {
                        ventBlock = block;
                        Property<?> property = block.getStateDefinition().getProperty("powered");
                        if (property instanceof BooleanProperty powered) {
                            ventPowered = powered;
                        }
                    });
        }
        if (ventBlock == null || !state.is(ventBlock)) {
            return false;
        }
        // A vent without a boolean "powered" property counts as always on.
        return ventPowered == null || state.getValue(ventPowered);
    }

    private BoilerSmoke() {}

    /** Spawns client-side smoke particles for an active boiler's controller tank. */
    public static void tickBoilerSmoke(FluidTankBlockEntity be) {
        Level level = be.getLevel();
        // Only the controller tank spawns smoke, so a multiblock tank smokes once per tick, not
        // once per member block.
        if (level == null || !level.isClientSide() || !be.isController()) {
            return;
        }

        BoilerData boiler = be.boiler;
        if (!boiler.isActive()) {
            return;
        }

        int width = be.getWidth();
        int height = be.getHeight();
        // Tank footprint is square, width by width, times height.
        int boilerSize = width * width * height;
        int maxForSize = boiler.getMaxHeatLevelForBoilerSize(boilerSize);
        int maxForWater = boiler.getMaxHeatLevelForWaterSupply();
        // Effective heat is the lowest of theoretical heat and the caps from size and water, so an
        // undersized or underfed boiler smokes less.
        int heatLevel = Math.min(boiler.getTheoreticalHeatLevel(), Math.min(maxForSize, maxForWater));
        // Passive boilers idle at 0 heat: keep the smoke going whenever they have size
        // and water supply, at a low level that never reaches the tall plume.
        boolean passive = boiler.passiveHeat && maxForSize > 0 && maxForWater > 0;
        if (heatLevel <= 0 && !passive) {
            return; // an unheated or unsupplied boiler is silent
        }
        // Passive boilers use 0.5: rate 0.06 + 0.055 * 0.5 = 0.0875 wisps per tick, well under the
        // tall-plume threshold of 9.
        float smokeLevel = heatLevel > 0 ? heatLevel : 0.5f;

        BlockPos controller = be.getBlockPos();
        Set<BlockPos> visitedDucts = null;
        Set<Outlet> chimneyOutlets = null;
        List<BlockPos> terminalOutlets = null;
        boolean vented = false;
        // Blocks directly above the tank: an enabled steam vent suppresses all smoke,
        // a stack open downward feeds a duct network, and open air is a plain outlet.
        for (int x = 0; x < width; x++) {
            for (int z = 0; z < width; z++) {
                // Offset by height lands on the layer directly above the tank top, covering every
                // column of the footprint.
                BlockPos stack = controller.offset(x, height, z);
                BlockState stackState = level.getBlockState(stack);
                if (isEnabledVent(stackState)) {
                    vented = true;
                    continue;
                }
                // A large stack always counts as fed from below; a small one only if it opens
                // downward.
                boolean chimney = stackState.getBlock() instanceof LargeSmokeStackBlock
                        || stackState.getBlock() instanceof SmokeStackBlock
                                && SmokeStackBlock.openings(stackState).contains(Direction.DOWN);
                if (chimney) {
                    // Sets are shared across all scanned stacks so a network reached from several
                    // columns is walked and counted once.
                    if (visitedDucts == null) {
                        visitedDucts = new HashSet<>();
                        chimneyOutlets = new HashSet<>();
                    }
                    collectDuctOutlets(level, stack, visitedDucts, chimneyOutlets);
                } else if (stackState.isAir()) {
                    if (terminalOutlets == null) {
                        terminalOutlets = new ArrayList<>();
                    }
                    terminalOutlets.add(stack);
                }
            }
        }
        // Blocks adjacent to the tank walls: vents, or stacks opening toward the tank.
        for (Direction facing : new Direction[] {
                Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST }) {
            // side faces back toward the tank; a side stack only joins when it opens that way.
            Direction side = facing.getOpposite();
            for (int y = 0; y < height; y++) {
                for (int i = 0; i < width; i++) {
                    // One coordinate sits just outside the wall (-1 or width) and the other runs
                    // along it, e.g. width 3 facing EAST gives x = 3, z = 0..2.
                    int wallX = facing.getAxis() == Direction.Axis.X ? (facing == Direction.WEST ? -1 : width) : i;
                    int wallZ = facing.getAxis() == Direction.Axis.Z ? (facing == Direction.NORTH ? -1 : width) : i;
                    BlockPos ducted = controller.offset(wallX, y, wallZ);
                    BlockState ductedState = level.getBlockState(ducted);
                    if (isEnabledVent(ductedState)) {
                        vented = true;
                    } else if (ductedState.getBlock() instanceof SmokeStackBlock
                            && SmokeStackBlock.openings(ductedState).contains(side)) {
                        if (visitedDucts == null) {
                            visitedDucts = new HashSet<>();
                            chimneyOutlets = new HashSet<>();
                        }
                        collectDuctOutlets(level, ducted, visitedDucts, chimneyOutlets);
                    }
                }
            }
        }
        // Checked only after both scans, since any vent on top or beside wins over every outlet
        // found.
        if (vented) {
            return; // an open vent exhausts: the boiler's own smoke holds
        }
        // Duct outlets take priority: when any exist, open air above the tank emits nothing.
        boolean drafted = chimneyOutlets != null && !chimneyOutlets.isEmpty();
        if (!drafted && (terminalOutlets == null || terminalOutlets.isEmpty())) {
            return; // no duct outlet and no open air above the tank: silent
        }

        RandomSource random = level.random;
        float totalRate = BASE_RATE + PER_LEVEL_RATE * smokeLevel;
        ParticleOptions particle =
                smokeLevel >= SIGNAL_SMOKE_LEVEL ? CreateSmokeStacks.TALL_STEAM_PLUME.get()
                        : CreateSmokeStacks.STEAM_PLUME.get();

        if (drafted) {
            // Weight by outlet size: a large end gets twice the share of a small one.
            int totalWeight = 0;
            for (Outlet o : chimneyOutlets) {
                totalWeight += o.large() ? 2 : 1;
            }
            // Example: two small ends and one large end give weight 4; at rate 0.5, small ends get
            // 0.125 each and the large one 0.25.
            float perWeight = totalRate / totalWeight;
            for (Outlet outlet : chimneyOutlets) {
                float expected = perWeight * (outlet.large() ? 2 : 1);
                // The bound is re-rolled on every iteration, so the count varies with each check
                // rather than being fixed per outlet.
                for (int i = 0; i < rollCount(random, expected); i++) {
                    spawnDuctSmoke(level, random, outlet, particle);
                }
            }
        } else {
            // The total rate is split evenly, so a wider tank top does not raise overall smoke.
            float perOutlet = totalRate / terminalOutlets.size();
            for (BlockPos outlet : terminalOutlets) {
                for (int i = 0; i < rollCount(random, perOutlet); i++) {
                    spawnTankSmoke(level, random, outlet, particle);
                }
            }
        }
    }

    /**
     * BFS from a smoke stack through connected ducts, collecting every open end that
     * has air beyond it. Downward openings are never outlets. The walk is capped at
     * MAX_DUCT_BLOCKS visited positions.
     */
    private static void collectDuctOutlets(Level level, BlockPos start, Set<BlockPos> visited, Set<Outlet> out) {
        // A start already walked from another column is skipped, keeping outlets unique across
        // calls.
        if (!visited.add(start)) {
            return;
        }
        Deque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof LargeSmokeStackBlock) {
                // Continue into a duct above, or emit from the open top into air.
                BlockPos above = pos.above();
                BlockState aboveState = level.getBlockState(above);
                if (aboveState.getBlock() instanceof SmokeDuct) {
                    // The cap is checked before adding, so visited never grows past
                    // MAX_DUCT_BLOCKS and long networks stop quietly.
                    if (visited.size() < MAX_DUCT_BLOCKS && visited.add(above)) {
                        queue.add(above);
                    }
                } else if (aboveState.isAir()) {
                    // Outlets anchor on the duct block itself; the spawn offsets place the wisp
                    // outside it.
                    out.add(new Outlet(pos, Direction.UP, true));
                }
                // Continue into a duct below.
                BlockPos below = pos.below();
                BlockState belowState = level.getBlockState(below);
                if (belowState.getBlock() instanceof SmokeDuct
                        && visited.size() < MAX_DUCT_BLOCKS && visited.add(below)) {
                    queue.add(below);
                }
            } else if (state.getBlock() instanceof SmokeStackBlock) {
                for (Direction opening : SmokeStackBlock.openings(state)) {
                    BlockPos adjacent = pos.relative(opening);
                    // Connected openings only continue the walk; they never emit even if air lies
                    // beyond.
                    if (SmokeStackBlock.isConnected(state, opening)) {
                        if (visited.size() < MAX_DUCT_BLOCKS && visited.add(adjacent)) {
                            queue.add(adjacent);
                        }
                    } else if (opening != Direction.DOWN && level.getBlockState(adjacent).isAir()) {
                        // An unconnected opening facing air (not downward) is an outlet.
                        out.add(new Outlet(pos, opening, false));
                    }
                }
            }
        }
    }

    /**
     * Turns a fractional rate into a whole count with that mean, e.g. 1.3 gives 1, plus one more
     * 30% of the time.
     */
    private static int rollCount(RandomSource random, float expected) {
        int count = Mth.floor(expected);
        if (random.nextFloat() < expected - count) {
            count++;
        }
        return count;
    }

    /** Gentle vertical wisp rising from open air above the tank. */
    private static void spawnTankSmoke(Level level, RandomSource random, BlockPos outlet, ParticleOptions particle) {
        // Spread ±0.35 around the block centre so wisps don't stack in one column.
        double x = outlet.getX() + 0.5 + (random.nextDouble() - 0.5) * 0.7;
        double y = outlet.getY() + 0.05 + random.nextDouble() * 0.25;
        double z = outlet.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.7;
        level.addAlwaysVisibleParticle(particle, true, x, y, z, 0, 0.07, 0);
    }

    /**
     * Wisp seeded at a duct's open end, drifting out along the exit side, jittered on
     * the other axes. Sideways wisps get a smaller rise than upward ones.
     */
    private static void spawnDuctSmoke(Level level, RandomSource random, Outlet outlet, ParticleOptions particle) {
        Direction side = outlet.direction();
        BlockPos pos = outlet.ductPos();
        // Large outlets are always UP, so the direction is ignored here.
        if (outlet.large()) {
            // Large stack's open top: rise from above the block.
            double x = pos.getX() + 0.5 + (random.nextDouble() - 0.5) * 0.65;
            double y = pos.getY() + 1.02 + random.nextDouble() * 0.20;
            double z = pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.65;
            level.addAlwaysVisibleParticle(particle, true, x, y, z, 0, 0.085, 0);
            return;
        }
        // Starts 0.55 to 0.75 from centre along the exit, just past the block face.
        double along = 0.55 + random.nextDouble() * 0.2;
        double spread = 0.2;
        double x = pos.getX() + 0.5 + side.getStepX() * along;
        double y = pos.getY() + 0.5 + side.getStepY() * along;
        double z = pos.getZ() + 0.5 + side.getStepZ() * along;
        // Jitter only on the two axes across the exit, so wisps never start back inside the duct.
        if (side.getAxis() != Direction.Axis.X) {
            x += (random.nextDouble() - 0.5) * spread;
        }
        if (side.getAxis() != Direction.Axis.Y) {
            y += (random.nextDouble() - 0.5) * spread;
        }
        if (side.getAxis() != Direction.Axis.Z) {
            z += (random.nextDouble() - 0.5) * spread;
        }
        // Step is zero on other axes, so only the exit axis gets horizontal drift.
        double vx = side.getStepX() * 0.055;
        // Upward ends rise faster than sideways ones.
        double vy = side == Direction.UP ? 0.07 : 0.035;
        double vz = side.getStepZ() * 0.055;
        level.addAlwaysVisibleParticle(particle, true, x, y, z, vx, vy, vz);
    }
}
