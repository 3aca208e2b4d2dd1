/*
 * Fills a fresh particle engine with the mod's providers through the mod bus. It then ticks a
 * plain and a tall plume, started at one point with the same small upward speed, until each
 * removes itself. Ten pairs are run because each plume's life has a random spread.
 */
package com.melronex.createsmokestacks.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melronex.createsmokestacks.CreateSmokeStacks;

import example.ExampleHost;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import org.junit.jupiter.api.Test;

class SteamPlumeParticleTest {
    @Test
    void bothRegisteredProvidersMakePlumesThatRiseAndEndTheTallOneLaterAndHigher() {
        ParticleEngine engine = new ParticleEngine(new ClientLevel());
        ExampleHost.loadMod().post(new RegisterParticleProvidersEvent(engine));

        // Lives vary a little, so several pairs make the comparison certain.
        for (int i = 0; i < 10; i++) {
            double[] plain = lifeOf(engine, CreateSmokeStacks.STEAM_PLUME.get());
            double[] tall = lifeOf(engine, CreateSmokeStacks.TALL_STEAM_PLUME.get());
            assertTrue(plain[1] > 0);
            assertTrue(tall[0] > plain[0] && tall[1] > plain[1]);
        }
    }

    /** Ticks one plume until it is removed; returns how many ticks it lived and how far it rose. */
    private static double[] lifeOf(ParticleEngine engine, ParticleOptions type) {
        Particle particle = engine.createParticle(type, 0.5, 65.0, 0.5, 0.0, 0.07, 0.0);
        double start = particle.getBoundingBox().minY;
        int ticks = 0;
        while (particle.isAlive() && ticks++ < 1000)
            particle.tick();
        // A plain plume is removed on tick 46 to 55 and a tall one on tick 91 to 100, one tick
        // after age reaches a lifetime of 45+0..9 or 90+0..9. The count covers only tick() calls,
        // so reaching the cap means the plume never ended.
        assertTrue(ticks < 1000);
        return new double[] { ticks, particle.getBoundingBox().minY - start };
    }
}
