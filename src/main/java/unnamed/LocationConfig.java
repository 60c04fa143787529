/*
 * Holds two enums fixed at construction. Each enum's getValue gives the number that gets packed:
 * Level runs 0-2 and Enabled runs 0-1.
 */
package unnamed;

/**
 * How precisely the band may use the phone's location (level) and whether it may at all
 * (enabled); UserInfoProfile packs both into one byte.
 */
public class LocationConfig {
    public enum Level {
        OFF(0), CITY(1), PRECISE(2);

        /**
         * The wire number is stored per constant rather than taken from the ordinal.
         */
        private final int value;

        Level(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Enabled {
        DISABLED(0), ENABLED(1);

        private final int value;

        Enabled(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Level level;
    private final Enabled enabled;

    /**
     * Neither argument is checked, so a getter can return null.
     */
    public LocationConfig(Level level, Enabled enabled) {
        this.level = level;
        this.enabled = enabled;
    }

    public Level getLevel() {
        return level;
    }

    public Enabled getEnabled() {
        return enabled;
    }
}
