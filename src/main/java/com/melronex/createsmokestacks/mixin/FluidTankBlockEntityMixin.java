package com.melronex.createsmokestacks.mixin;

import com.melronex.createsmokestacks.content.BoilerSmoke;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the end of Create's tank tick, which runs on both sides; BoilerSmoke itself keeps to the
 * client and the controller.
 */
@Mixin(FluidTankBlockEntity.class)
public abstract class FluidTankBlockEntityMixin {
    /**
     * remap is off because tick is named by Create, not by the game's mappings; TAIL lets the tank
     * finish its own update first.
     */
    @Inject(method = "tick", at = @At("TAIL"), remap = false)
    private void createsmokestacks$tickBoilerSmoke(CallbackInfo ci) {
        BoilerSmoke.tickBoilerSmoke((FluidTankBlockEntity) (Object) this);
    }
}
