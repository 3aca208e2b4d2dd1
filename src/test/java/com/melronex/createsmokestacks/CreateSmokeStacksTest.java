/*
 * Loads the mod through the shared host and checks what it registered, by id: both stack blocks,
 * their items and both plume particle types. It then posts a creative-tab contents event for each
 * of two tabs and reads back the items the mod's listeners added. The test expects both stacks in
 * Create's base tab, small one first, and nothing in the vanilla building-blocks tab.
 */
package com.melronex.createsmokestacks;

import static com.melronex.createsmokestacks.CreateSmokeStacks.LARGE_SMOKE_STACK_ITEM;
import static com.melronex.createsmokestacks.CreateSmokeStacks.SMOKE_STACK_ITEM;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import org.junit.jupiter.api.Test;

class CreateSmokeStacksTest {
    @Test
    void loadingRegistersBothStacksAndPlumesAndListsTheStacksInCreatesBaseTabOnly() {
        IEventBus bus = ExampleHost.loadMod();
        assertSame(CreateSmokeStacks.SMOKE_STACK.get(), ExampleHost.block("createsmokestacks:smoke_stack"));
        assertSame(CreateSmokeStacks.LARGE_SMOKE_STACK.get(), ExampleHost.block("createsmokestacks:large_smoke_stack"));
        assertSame(SMOKE_STACK_ITEM.get(), ExampleHost.item("createsmokestacks:smoke_stack"));
        assertSame(LARGE_SMOKE_STACK_ITEM.get(), ExampleHost.item("createsmokestacks:large_smoke_stack"));
        // The plume types only need to exist in the particle registry here; no particle is made
        // from them.
        for (String id : List.of("steam_plume", "tall_steam_plume"))
            assertTrue(BuiltInRegistries.PARTICLE_TYPE.getOptional(ResourceLocation.parse("createsmokestacks:" + id))
                    .isPresent());

        assertEquals(List.of(SMOKE_STACK_ITEM.get(), LARGE_SMOKE_STACK_ITEM.get()), tab(bus, "create:base"));
        assertEquals(List.of(), tab(bus, "minecraft:building_blocks"));
    }

    /**
     * Posting the event lets every listener on the mod bus fill it. The entries are mapped to
     * their items so the list compares by identity with the registered item objects, in the order
     * they were added.
     */
    private static List<Object> tab(IEventBus bus, String tab) {
        return bus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                ResourceLocation.parse(tab)))).getEntries().stream().map(stack -> (Object) stack.getItem()).toList();
    }
}
