// Stand-in for Minecraft's GameRules: named boolean rules per level.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    /**
     * keepInventory is the only rule defined here.
     */
    public static final Key<BooleanValue> f_46133_ = new Key<>("keepInventory", false); // RULE_KEEPINVENTORY

    private final Map<Key<BooleanValue>, BooleanValue> rules = new HashMap<>();

    public boolean m_46207_(Key<BooleanValue> key) { // getBoolean
        return getRule(key).get();
    }

    public BooleanValue getRule(Key<BooleanValue> key) {
        return rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue));
    }

    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public static final class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean get() {
            return value;
        }

        /**
         * Unlike the game's setter, this takes no server and notifies no listeners.
         */
        public void set(boolean value) {
            this.value = value;
        }
    }
}
