/*
 * Client-only mod-bus subscriber that binds both steam plume types to SteamPlumeParticle providers
 * with their sprite sets, passing true only for the tall plume.
 */
package com.melronex.createsmokestacks.client;

import com.melronex.createsmokestacks.CreateSmokeStacks;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

@EventBusSubscriber(modid = CreateSmokeStacks.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CreateSmokeStacksClient {
    private CreateSmokeStacksClient() {}

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // The holders are bound by the time this event fires, so get() returns the registered
        // types.
        event.registerSpriteSet(CreateSmokeStacks.STEAM_PLUME.get(),
                sprites -> new SteamPlumeParticle.Provider(sprites, false));
        event.registerSpriteSet(CreateSmokeStacks.TALL_STEAM_PLUME.get(),
                sprites -> new SteamPlumeParticle.Provider(sprites, true));
    }
}
