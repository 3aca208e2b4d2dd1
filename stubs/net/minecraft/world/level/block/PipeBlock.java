// Stand-in for Minecraft's PipeBlock.
package net.minecraft.world.level.block;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class PipeBlock {
    public static final Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION;

    static {
        Map<Direction, BooleanProperty> properties = new EnumMap<>(Direction.class);
        for (Direction direction : Direction.values())
            properties.put(direction, BooleanProperty.create(direction.name().toLowerCase(Locale.ROOT)));
        PROPERTY_BY_DIRECTION = Collections.unmodifiableMap(properties);
    }
}
