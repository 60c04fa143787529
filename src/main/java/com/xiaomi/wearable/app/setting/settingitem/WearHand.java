/*
 * Wraps a single choice, LEFT_HAND or RIGHT_HAND, for Gson, and the enum constants serialize under
 * their own names. The field starts as LEFT_HAND, so a fresh instance, or JSON that has no "way"
 * key, keeps that value. Way fills a string-to-constant lookup once at class load, and fromValue
 * uses it. equals and hashCode depend only on way.
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class WearHand {

    @Expose
    @SerializedName("way")
    private Way way = Way.fromValue("LEFT_HAND");

    public enum Way {
        @SerializedName("LEFT_HAND")
        LEFT_HAND("LEFT_HAND"),
        @SerializedName("RIGHT_HAND")
        RIGHT_HAND("RIGHT_HAND");
        
        /**
         * Filled in the static block from values(), so it holds exactly one entry per constant,
         * keyed by its value string.
         */
        private static final Map<String, Way> CONSTANTS = new HashMap<>();
        private final String value;

        static {
            for (Way way : values()) {
                CONSTANTS.put(way.value, way);
            }
        }

        private Way(String value) {
            this.value = value;
        }

        /**
         * The lookup is exact and case-sensitive: "LEFT_HAND" returns LEFT_HAND. "left_hand" or
         * null finds no entry and throws IllegalArgumentException carrying that input.
         */
        public static Way fromValue(String value) {
            Way way = CONSTANTS.get(value);
            if (way != null) {
                return way;
            }
            throw new IllegalArgumentException(value);
        }

        public String toString() {
            return this.value;
        }

        public String value() {
            return this.value;
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WearHand)) {
            return false;
        }
        WearHand wearHand = (WearHand) obj;
        if (this.way == wearHand.way || (this.way != null && this.way.equals(wearHand.way))) {
            return true;
        }
        return false;
    }

    public Way getWay() {
        return this.way;
    }

    public int hashCode() {
        // Seeded with 31 like the other settings classes; a null way hashes to 31.
        return (this.way == null ? 0 : this.way.hashCode()) + 31;
    }

    public void setWay(Way way) {
        this.way = way;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(WearHand.class.getName());
        sb.append('@');
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append('[');
        sb.append("way");
        sb.append('=');
        sb.append(this.way == null ? "<null>" : this.way);
        sb.append(',');
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.setCharAt(sb.length() - 1, ']');
        } else {
            sb.append(']');
        }
        return sb.toString();
    }
}
