/*
 * Builds the type list command either from plain ints or from parsed items, and its Companion
 * parses the band's reply into SportTypeItem entries. toCommand writes the count in one byte
 * followed by each type's low byte. Because of that, more than 255 types wrap the count. The two
 * support flags are set only by the constructor that takes items.
 */
package com.xiaomi.hm.health.bt.profile.sport;

import java.util.ArrayList;
import java.util.List;

import unnamed.SportTypeItem;

/** Which workout types the band lists, in order: sent as their count, then one byte each. */
public class SportTypeConfig {
    private final int[] types;
    public static final Companion Companion = new Companion();
    public boolean dropEntriesSupported;
    public boolean sportRecordSupported;

    public SportTypeConfig(int... types) {
        this.types = types;
    }

    public byte[] toCommand() {
        byte[] command = new byte[types.length + 1];
        command[0] = (byte) types.length;
        for (int i = 0; i < types.length; i++) {
            command[i + 1] = (byte) types[i];
        }
        return command;
    }

    public SportTypeConfig(List<SportTypeItem> items, boolean dropEntriesSupported, boolean sportRecordSupported) {
        this.types = new int[items.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = items.get(i).type;
        }
        this.dropEntriesSupported = dropEntriesSupported;
        this.sportRecordSupported = sportRecordSupported;
    }

    public static class Companion {
        /** The band's list: the count, then each type with its status (one byte each); empty when unreadable. */
        public List<SportTypeItem> parse(byte[] data) {
            List<SportTypeItem> items = new ArrayList<>();
            // Each entry takes two bytes, so the count is capped by what the data actually holds.
            // Example: [3, 1, 0, 2, 1] claims 3 entries but gives only 2 items, (1, 0) and (2, 1).
            int count = data == null || data.length == 0 ? 0 : Math.min(data[0] & 0xff, (data.length - 1) / 2);
            for (int i = 0; i < count; i++) {
                items.add(new SportTypeItem(data[1 + 2 * i] & 0xff, data[2 + 2 * i] & 0xff));
            }
            return items;
        }
    }
}
