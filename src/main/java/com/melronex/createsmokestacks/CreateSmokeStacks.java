/*
 * Registers the mod's content with NeoForge: two smoke-stack blocks with matching block items, and
 * two steam-plume particle types. The constructor attaches the three deferred registers and a
 * creative-tab listener to the mod event bus. The static holders resolve only after registration
 * has run; the client particle setup and the boiler smoke code read them through get(). Both items
 * are added only to Create's base creative tab.
 */
package com.melronex.createsmokestacks;

import com.melronex.createsmokestacks.content.LargeSmokeStackBlock;
import com.melronex.createsmokestacks.content.SmokeStackBlock;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The loader builds this class for the id in MOD_ID and passes the mod event bus into the
 * constructor.
 */
@Mod(CreateSmokeStacks.MOD_ID)
public class CreateSmokeStacks {
    public static final String MOD_ID = "createsmokestacks";

    /**
     * Create's base tab is named by namespace and path, not through a Create field, and
     * addCreative compares against it by equality.
     */
    private static final ResourceKey<CreativeModeTab> CREATE_BASE_TAB =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                    ResourceLocation.fromNamespaceAndPath("create", "base"));

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(MOD_ID);

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(MOD_ID);

    /**
     * Hardness 2.0 and blast resistance 6.0; noOcclusion keeps neighbouring faces rendered through
     * the small stack's partial shape.
     */
    public static final DeferredBlock<SmokeStackBlock> SMOKE_STACK = BLOCKS.register(
            "smoke_stack",
            () -> new SmokeStackBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GRAY)
                    .strength(2.0f, 6.0f)
                    .sound(SoundType.NETHERITE_BLOCK)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));

    /**
     * The item shares the block's registry name, so "smoke_stack" names both.
     */
    public static final DeferredItem<BlockItem> SMOKE_STACK_ITEM =
            ITEMS.registerSimpleBlockItem("smoke_stack", SMOKE_STACK);

    /**
     * Same properties as the small stack except noOcclusion, so this block hides the faces it
     * covers like a full block.
     */
    public static final DeferredBlock<LargeSmokeStackBlock> LARGE_SMOKE_STACK = BLOCKS.register(
            "large_smoke_stack",
            () -> new LargeSmokeStackBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GRAY)
                    .strength(2.0f, 6.0f)
                    .sound(SoundType.NETHERITE_BLOCK)
                    .requiresCorrectToolForDrops()));

    public static final DeferredItem<BlockItem> LARGE_SMOKE_STACK_ITEM =
            ITEMS.registerSimpleBlockItem("large_smoke_stack", LARGE_SMOKE_STACK);

    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, MOD_ID);

    /**
     * The true flag is the particle type's override-limiter setting.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> STEAM_PLUME =
            PARTICLE_TYPES.register("steam_plume", () -> new SimpleParticleType(true));

    /**
     * BoilerSmoke picks this type once heat reaches 9, and the client binds it to the provider
     * with the tall flag set.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> TALL_STEAM_PLUME =
            PARTICLE_TYPES.register("tall_steam_plume", () -> new SimpleParticleType(true));

    /**
     * Each register must be attached before the registry events fire, or its holders are never
     * bound.
     */
    public CreateSmokeStacks(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        PARTICLE_TYPES.register(modEventBus);
        modEventBus.addListener(this::addCreative);
    }

    /**
     * Called for every tab being built; only the tab whose key equals Create's base tab gets the
     * two items, small stack first.
     */
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey().equals(CREATE_BASE_TAB)) {
            event.accept(SMOKE_STACK_ITEM);
            event.accept(LARGE_SMOKE_STACK_ITEM);
        }
    }
}
