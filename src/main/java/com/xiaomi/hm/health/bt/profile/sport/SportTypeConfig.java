package com.xiaomi.hm.health.bt.profile.sport;

/** Which workout types the band lists, in order: sent as their count, then one byte each. */
public class SportTypeConfig {
    private final int[] types;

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
}
