// Stand-in for Minecraft's EnumProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.util.StringRepresentable;

public final class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private EnumProperty(String name, Class<T> enumClass) {
        super(name, enumClass);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> enumClass) {
        return new EnumProperty<>(name, enumClass);
    }

    @Override
    public List<T> getPossibleValues() {
        return List.of(getValueClass().getEnumConstants());
    }
}
