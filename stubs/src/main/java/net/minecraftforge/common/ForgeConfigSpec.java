// Stand-in for Forge: a config spec read from a TOML file; a missing or invalid value reads as its default.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private UnmodifiableConfig data;

    public void acceptConfig(UnmodifiableConfig config) { data = config; }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Comments are dropped; Forge writes them into the TOML file.
         */
        public Builder comment(String... lines) { return this; }

        public BooleanValue define(String path, boolean def) {
            return add(new BooleanValue(path, def));
        }

        public <T> ConfigValue<T> define(String path, T def, Predicate<Object> check) {
            return add(new ConfigValue<>(path, def, check));
        }

        public IntValue defineInRange(String path, int def, int min, int max) {
            return add(new IntValue(path, def, o -> o instanceof Integer i && i >= min && i <= max));
        }

        private <V extends ConfigValue<?>> V add(V v) {
            values.add(v);
            return v;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec();
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T def;
        private final Predicate<Object> check;
        private ForgeConfigSpec spec;

        ConfigValue(String path, T def, Predicate<Object> check) {
            this.path = path;
            this.def = def;
            this.check = check;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            Object v = spec.data == null ? null : spec.data.get(path);
            // Checks on every read, so an invalid value gives its default while staying in the
            // file, which Forge corrects on load.
            return v != null && check.test(v) ? (T) v : def;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean def) { super(path, def, o -> o instanceof Boolean); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int def, Predicate<Object> check) { super(path, def, check); }
    }
}
