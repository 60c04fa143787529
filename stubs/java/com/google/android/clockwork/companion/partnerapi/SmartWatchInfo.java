package com.google.android.clockwork.companion.partnerapi;

/**
 * Stand-in for the Wear OS companion partner API (not published in any registry): the watch a
 * partner app hands to the system (when it was found, its icon, name and Bluetooth address),
 * made with a builder. Names as the project calls them.
 */
public class SmartWatchInfo {
    public final long timeMillis;
    public final int iconRes;
    public final String name;
    public final String address;

    private SmartWatchInfo(Builder builder) {
        timeMillis = builder.timeMillis;
        iconRes = builder.iconRes;
        name = builder.name;
        address = builder.address;
    }

    /** A new builder. */
    public static Builder e() {
        return new Builder();
    }

    public static class Builder {
        private long timeMillis;
        private int iconRes;
        private String name;
        private String address;

        /** When the watch was found. */
        public Builder a(long timeMillis) {
            this.timeMillis = timeMillis;
            return this;
        }

        /** The watch's icon. */
        public Builder a(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /** The watch's name. */
        public Builder a(String name) {
            this.name = name;
            return this;
        }

        /** The watch's Bluetooth address. */
        public Builder b(String address) {
            this.address = address;
            return this;
        }

        public SmartWatchInfo a() {
            return new SmartWatchInfo(this);
        }
    }
}
