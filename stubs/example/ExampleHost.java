// The host's part, standing in for the game and its loader: loads the mod and ticks a boiler under two stacks.
package example;

import com.melronex.createsmokestacks.CreateSmokeStacks;
import com.melronex.createsmokestacks.client.CreateSmokeStacksClient;
import com.melronex.createsmokestacks.content.BoilerSmoke;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ExampleHost {
    private static final BooleanProperty POWERED = BooleanProperty.create("powered");
    private static IEventBus modBus;

    private ExampleHost() {}

    /** Loads the mod once, as the loader does on a client, with Create's content; returns its mod bus. */
    public static IEventBus loadMod() {
        if (modBus == null) {
            IEventBus bus = BusBuilder.builder().build();
            new CreateSmokeStacks(bus);
            bus.register(CreateSmokeStacksClient.class);
            // Only blocks, items and particle types get a RegisterEvent here, in that order;
            // NeoForge posts one for every registry.
            bus.post(new RegisterEvent(BuiltInRegistries.BLOCK));
            bus.post(new RegisterEvent(BuiltInRegistries.ITEM));
            bus.post(new RegisterEvent(BuiltInRegistries.PARTICLE_TYPE));
            // Create and Aeronautics content is registered directly after the mod's events, not
            // through events of its own.
            registerOtherMods();
            modBus = bus;
        }
        return modBus;
    }

    /** What Create and Aeronautics register that the mod looks up by id. */
    private static void registerOtherMods() {
        registerBlock("create:fluid_tank", new FluidTankBlock(BlockBehaviour.Properties.of()));
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("create:wrench"), new Item(new Item.Properties()));
        for (String casing : new String[] { "andesite_casing", "copper_casing", "brass_casing", "metal_girder" }) {
            SoundType sound = new SoundType(0.5F, 1.0F, SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("create", "block." + casing + ".place")));
            Block block = registerBlock("create:" + casing, new Block(BlockBehaviour.Properties.of().sound(sound)));
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("create:" + casing),
                    new BlockItem(block, new Item.Properties()));
        }
        registerBlock("aeronautics:steam_vent", new Block(BlockBehaviour.Properties.of()) {
            @Override
            protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
                builder.add(POWERED);
            }
        });
    }

    private static Block registerBlock(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.parse(id), block);
    }

    public static Block block(String id) {
        return BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(id)).orElseThrow();
    }

    public static Item item(String id) {
        return BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id)).orElseThrow();
    }

    /** Places a block as a player's placement does. */
    public static BlockState place(Level level, Block block, BlockPos pos) {
        // Unlike placing through an item in the game, this uses up no item, skips the canPlace and
        // survival checks and setPlacedBy, and stores whatever state the block returns.
        BlockState state = block.getStateForPlacement(new BlockPlaceContext(level, pos));
        level.setBlockAndUpdate(pos, state);
        return state;
    }

    public static void main(String[] args) {
        IEventBus bus = loadMod();
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.PARTICLE_TYPE))
            System.out.println("registered " + registry.key().location().getPath() + ": " + registry.keySet().stream()
                    .filter(id -> id.getNamespace().equals(CreateSmokeStacks.MOD_ID)).toList());
        for (String tab : List.of("create:base", "minecraft:building_blocks"))
            System.out.println("tab " + tab + ": " + bus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.create(
                    Registries.CREATIVE_MODE_TAB, ResourceLocation.parse(tab)))).getEntries().stream()
                    .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem())).toList());
        ClientLevel level = new ClientLevel();
        bus.post(new RegisterParticleProvidersEvent(new ParticleEngine(level)));

        // A 1x1 boiler tank, heated and fed with water, with one stack on it and another beside that one.
        BlockPos tankPos = new BlockPos(0, 64, 0);
        place(level, block("create:fluid_tank"), tankPos);
        FluidTankBlockEntity tank = new FluidTankBlockEntity(level, tankPos, tankPos, 1, 1);
        tank.boiler.attachedEngines = 1;
        tank.boiler.activeHeat = 4;
        tank.boiler.waterSupply = 40;
        List<BlockPos> stacks = List.of(tankPos.above(), tankPos.above().relative(Direction.EAST));
        stacks.forEach(pos -> place(level, CreateSmokeStacks.SMOKE_STACK.get(), pos));
        stacks.forEach(pos -> System.out.println("stack at " + pos + ": " + level.getBlockState(pos)));
        for (int tick = 0; tick < 200; tick++) {
            // This host's tank tick does nothing, so only the smoke step below acts on the tank.
            tank.tick();
            // Where the mixin runs it at the end of the game's tank tick.
            BoilerSmoke.tickBoilerSmoke(tank);
        }
        System.out.println("smoke in 200 ticks: " + level.spawnedParticles.stream().collect(Collectors.groupingBy(
                wisp -> BuiltInRegistries.PARTICLE_TYPE.getKey(wisp.particle().getType()) + " at "
                        + BlockPos.containing(wisp.x(), wisp.y(), wisp.z()),
                TreeMap::new, Collectors.counting())));
    }
}
