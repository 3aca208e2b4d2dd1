// Stand-in for Minecraft's StateDefinition: a block's properties and one state for each combination of their values.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final Map<String, Property<?>> properties;
    private final List<S> states;

    private StateDefinition(Map<String, Property<?>> properties, List<S> states) {
        this.properties = properties;
        this.states = states;
    }

    public List<S> getPossibleStates() {
        return states;
    }

    public Property<?> getProperty(String name) {
        return properties.get(name);
    }

    public S any() {
        return states.get(0);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> property : added)
                properties.put(property.getName(), property);
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            List<Map<Property<?>, Comparable<?>>> combinations = List.of(Map.of());
            for (Property<?> property : properties.values())
                combinations = combinations.stream().flatMap(combination -> property.getPossibleValues().stream()
                        .map(value -> {
                            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>(combination);
                            values.put(property, value);
                            return values;
                        })).toList();
            return new StateDefinition<>(properties,
                    combinations.stream().map(values -> factory.apply(owner, values)).toList());
        }
    }
}
