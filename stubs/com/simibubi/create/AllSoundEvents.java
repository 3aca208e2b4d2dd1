// Stand-in for Create's AllSoundEvents.
package com.simibubi.create;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class AllSoundEvents {
    /**
     * Only this entry exists here; Create defines many more.
     */
    public static final SoundEntry WRENCH_ROTATE = new SoundEntry("wrench_rotate");

    public static class SoundEntry {
        private final SoundEvent event;

        SoundEntry(String name) {
            event = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("create", name));
        }

        public void playOnServer(Level level, BlockPos pos) {
            level.playSound(null, pos, event, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }
}
