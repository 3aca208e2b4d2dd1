package com.melronex.createsmokestacks.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A wisp of boiler steam: it drifts out along its start velocity and slows, keeps rising, and
 * grows and fades as it ages. The tall variant, used at signal-level heat, lives longer and so
 * climbs higher.
 */
public class SteamPlumeParticle extends TextureSheetParticle {
    /** Upward pull each tick, so a sideways wisp still turns upward. */
    private static final double BUOYANCY = 0.002;

    /** Share of its horizontal drift a wisp keeps from one tick to the next. */
    private static final double DRAG = 0.92;

    /**
     * Opacity at birth; each tick lowers it in a straight line to zero at the end of life.
     */
    private static final float START_ALPHA = 0.6F;

    private final SpriteSet sprites;
    private final float startSize;

    protected SteamPlumeParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                                 SpriteSet sprites, boolean tall) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        // A little spread in life keeps a plume from ending in one flat layer.
        this.lifetime = (tall ? 90 : 45) + random.nextInt(10);
        // Tall wisps start at three times the quad size the superclass set, and plain ones at
        // twice it.
        this.startSize = quadSize * (tall ? 3.0F : 2.0F);
        this.quadSize = startSize;
        this.alpha = START_ALPHA;
        setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        // The age is compared before it grows, so a wisp moves lifetime times and is removed on
        // the next tick.
        if (age++ >= lifetime) {
            remove();
            return;
        }
        // Sideways speed keeps 92% each tick, so 0.1 falls to about 0.043 after ten ticks.
        xd *= DRAG;
        zd *= DRAG;
        // Vertical speed settles where yd = 0.98 yd + 0.002, which is 0.1 blocks per tick whatever
        // the start.
        yd = yd * 0.98 + BUOYANCY;
        move(xd, yd, zd);
        // The age has already grown, so progress runs from just above 0 up to 1 on the last moving
        // tick.
        float progress = (float) age / lifetime;
        // The wisp spreads to three times its start size and fades out by the end of its life.
        quadSize = startSize * (1.0F + 2.0F * progress);
        alpha = START_ALPHA * (1.0F - progress);
        setSpriteFromAge(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        // A translucent sheet is needed for the falling alpha to show.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /**
     * Makes plumes for one particle type; the flag picks the tall variant.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final boolean tall;

        public Provider(SpriteSet sprites, boolean tall) {
            this.sprites = sprites;
            this.tall = tall;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd) {
            return new SteamPlumeParticle(level, x, y, z, xd, yd, zd, sprites, tall);
        }
    }
}
