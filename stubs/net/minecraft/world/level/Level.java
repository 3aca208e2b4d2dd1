// Stand-in for Minecraft's Level: block states by position, shape updates, and what was spawned, played, dropped.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelAccessor {
    // How far one change may ripple through neighbours that change in turn.
    private static final int UPDATE_DEPTH = 512;

    public record SpawnedParticle(ParticleOptions particle, double x, double y, double z) {}

    public record PlayedSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public final RandomSource random = RandomSource.create();
    public final List<SpawnedParticle> spawnedParticles = new ArrayList<>();
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    public final List<ItemStack> droppedItems = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final boolean clientSide;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        setBlock(pos, state, UPDATE_DEPTH);
        // Always true here; the game's version returns false when the block did not change.
        return true;
    }

    private void setBlock(BlockPos pos, BlockState state, int depth) {
        if (state.isAir())
            blocks.remove(pos);
        else
            blocks.put(pos, state);
        if (depth == 0)
            return;
        // Each neighbour re-evaluates its side facing the change; one that changes updates its own.
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighbor = getBlockState(neighborPos);
            BlockState updated = neighbor.updateShape(direction.getOpposite(), state, this, neighborPos, pos);
            if (!updated.equals(neighbor))
                setBlock(neighborPos, updated, depth - 1);
        }
    }

    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean ignoreRange, double x, double y, double z,
                                         double xd, double yd, double zd) {
        // Only records the position; the velocity and range flag are dropped, and nothing renders
        // as in the game.
        spawnedParticles.add(new SpawnedParticle(particle, x, y, z));
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume,
                          float pitch) {
        // Only records the call; no sound plays.
        playedSounds.add(new PlayedSound(pos, sound, source, volume, pitch));
    }
}
