/*
 * Runs BoilerSmoke directly on test tanks built by a helper that places tank blocks and sets the
 * controller's boiler numbers. It then reads the wisps the client level recorded, grouped by the
 * block each started in. The tests cover where smoke leaves (above the tank or out of the open
 * ends of attached stacks) and vents that silence it. They also cover the heat level that picks
 * the tall plume, and the cases that give none: no water, no engine, the server side, or a tank
 * block that is not the controller.
 */
package com.melronex.createsmokestacks.content;

import static com.melronex.createsmokestacks.CreateSmokeStacks.STEAM_PLUME;
import static com.melronex.createsmokestacks.CreateSmokeStacks.TALL_STEAM_PLUME;
import static example.ExampleHost.block;
import static example.ExampleHost.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melronex.createsmokestacks.CreateSmokeStacks;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import example.ExampleHost;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import org.junit.jupiter.api.Test;

class BoilerSmokeTest {
    /** Enough ticks that the slowest rate here spawns for certain. */
    private static final int TICKS = 2000;
    private static final BlockPos TANK = new BlockPos(0, 64, 0);

    @Test
    void openAirAboveTheTankSmokesUnlessStacksDraftItOutOfTheirOpenNonDownwardEnds() {
        // A bare 1x1 tank at heat 4 with water smokes from the single block straight above it.
        assertEquals(Set.of(TANK.above()), smoke(tank(1, 1, 4, 100)).keySet());

        // On one column of a 2x2 tank: a stack up into a large stack, east to an end hanging open
        // downward, and south to an end open sideways.
        Level level = new ClientLevel();
        FluidTankBlockEntity tank = tank(level, 2, 1, 8, 100);
        // The stack on the tank column at y 65 feeds y 66, which branches three ways. Up goes into
        // the large stack at y 67, whose top is y 68. East runs along x 1 and 2 to the stack at
        // (2,65,0), whose open end faces down. South goes to (0,66,1), whose open side is
        // (0,66,2). Only y 68 and (0,66,2) should smoke.
        for (BlockPos pos : List.of(new BlockPos(0, 65, 0), new BlockPos(0, 66, 0), new BlockPos(1, 66, 0),
                new BlockPos(2, 66, 0), new BlockPos(2, 65, 0), new BlockPos(0, 66, 1)))
            place(level, CreateSmokeStacks.SMOKE_STACK.get(), pos);
        place(level, CreateSmokeStacks.LARGE_SMOKE_STACK.get(), new BlockPos(0, 67, 0));
        Map<BlockPos, Long> smoke = smoke(tank);
        BlockPos largeTop = new BlockPos(0, 68, 0);
        BlockPos sideEnd = new BlockPos(0, 66, 2);
        assertEquals(Set.of(largeTop, sideEnd), smoke.keySet());
        // Over 2000 ticks a double share should land near twice the count, so the 1.5 bound leaves
        // room for chance.
        assertTrue(smoke.get(largeTop) > 1.5 * smoke.get(sideEnd), "a large end takes a double share");
    }

    @Test
    void anEnabledSteamVentOnOrBesideTheTankSilencesIt() {
        // The vent comes from the host's registry, where its block has only a powered property.
        Block vent = block("aeronautics:steam_vent");
        BooleanProperty powered = (BooleanProperty) vent.getStateDefinition().getProperty("powered");
        // An unpowered vent east of a 1x1 tank leaves the smoke and a powered one stops it, so an
        // empty result must match the powered value.
        for (boolean on : new boolean[] { false, true }) {
            Level level = new ClientLevel();
            FluidTankBlockEntity tank = tank(level, 1, 1, 4, 100);
            level.setBlockAndUpdate(TANK.relative(Direction.EAST), vent.defaultBlockState().setValue(powered, on));
            assertEquals(on, smoke(tank).isEmpty());
        }
        // On a 2x2 tank, a powered vent on the block above the controller still silences the whole
        // boiler.
        Level level = new ClientLevel();
        FluidTankBlockEntity wide = tank(level, 2, 1, 4, 100);
        level.setBlockAndUpdate(TANK.above(), vent.defaultBlockState().setValue(powered, true));
        assertTrue(smoke(wide).isEmpty());
    }

    @Test
    void heatLevelNineOrMoreGivesTheTallPlumeWithTheLevelCappedBySizeAndWater() {
        // With three blocks the size cap is min(3*4, 18) = 12, and 100 water gives 100/10 = 10, so
        // level 9 stands and the plume is tall. One block caps the level at 4 and 50 water at 5,
        // both under 9, so the plain plume comes.
        assertEquals(Set.of(TALL_STEAM_PLUME.get()), types(tank(1, 3, 9, 100)));
        assertEquals(Set.of(STEAM_PLUME.get()), types(tank(1, 1, 9, 100)));
        assertEquals(Set.of(STEAM_PLUME.get()), types(tank(1, 3, 9, 50)));
    }

    @Test
    void aPassiveBoilerWithWaterSmokesButNoDryInactiveMemberOrServerSideOne() {
        // Heat 0 with passive heat and water still smokes, with the plain plume; the same tank
        // with no water gives none.
        FluidTankBlockEntity passive = tank(1, 1, 0, 100);
        passive.boiler.passiveHeat = true;
        assertEquals(Set.of(STEAM_PLUME.get()), types(passive));
        FluidTankBlockEntity dry = tank(1, 1, 0, 0);
        dry.boiler.passiveHeat = true;
        assertTrue(smoke(dry).isEmpty());

        // With zero engines isActive is false, so heat and water alone do not make smoke.
        FluidTankBlockEntity inactive = tank(1, 1, 4, 100);
        inactive.boiler.attachedEngines = 0;
        assertTrue(smoke(inactive).isEmpty());
        // A plain Level(false) is the server side, where nothing should spawn.
        assertTrue(smoke(tank(new Level(false), 1, 1, 4, 100)).isEmpty());
        Level level = new ClientLevel();
        // The two-high tank's controller sits at TANK. The entity one block up names TANK as its
        // controller, so isController is false and it gives no smoke despite its own engine, heat
        // and water.
        tank(level, 1, 2, 4, 100);
        FluidTankBlockEntity member = new FluidTankBlockEntity(level, TANK.above(), TANK, 1, 2);
        member.boiler.attachedEngines = 1;
        member.boiler.activeHeat = 4;
        member.boiler.waterSupply = 100;
        assertTrue(smoke(member).isEmpty());
    }

    private static FluidTankBlockEntity tank(int width, int height, int heat, int water) {
        return tank(new ClientLevel(), width, height, heat, water);
    }

    /** A width x width x height tank at TANK; returns its controller, heated and fed with water. */
    private static FluidTankBlockEntity tank(Level level, int width, int height, int heat, int water) {
        // The host loads the mod only once, so each helper call may ask for it.
        ExampleHost.loadMod();
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                for (int z = 0; z < width; z++)
                    place(level, block("create:fluid_tank"), TANK.offset(x, y, z));
        // The entity is only returned and never put into the level. The placed tank blocks are
        // what neighbouring lookups see.
        FluidTankBlockEntity tank = new FluidTankBlockEntity(level, TANK, TANK, width, height);
        tank.boiler.attachedEngines = 1;
        tank.boiler.activeHeat = heat;
        tank.boiler.waterSupply = water;
        return tank;
    }

    /** Ticks the tank's smoke; returns how many wisps started in each block. */
    private static Map<BlockPos, Long> smoke(FluidTankBlockEntity tank) {
        // Wisps add up in the level's list, so a second call on the same level counts both runs.
        // Each wisp is keyed by the block that contains its start point.
        for (int i = 0; i < TICKS; i++)
            BoilerSmoke.tickBoilerSmoke(tank);
        return tank.getLevel().spawnedParticles.stream().collect(Collectors.groupingBy(
                wisp -> BlockPos.containing(wisp.x(), wisp.y(), wisp.z()), Collectors.counting()));
    }

    /**
     * Only which particle types appeared is kept, not how many of each.
     */
    private static Set<ParticleOptions> types(FluidTankBlockEntity tank) {
        smoke(tank);
        return tank.getLevel().spawnedParticles.stream().map(Level.SpawnedParticle::particle)
                .collect(Collectors.toSet());
    }
}
