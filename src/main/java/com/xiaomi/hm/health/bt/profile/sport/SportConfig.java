/*
 * An immutable holder of three settings read through its getters. toString calls getKind on
 * sportKind, so it needs a non-null kind.
 */
package com.xiaomi.hm.health.bt.profile.sport;

/**
 * How a phone-led workout starts on the band: the protocol version, the workout kind, and the
 * source that leads it (0: the phone sends commands and waits for replies, 1: it sends patches).
 */
public class SportConfig {
    private final int version;
    private final SportKind sportKind;
    private final int source;

    public SportConfig(int version, SportKind sportKind, int source) {
        this.version = version;
        this.sportKind = sportKind;
        this.source = source;
    }

    public int getVersion() {
        return version;
    }

    public SportKind getSportKind() {
        return sportKind;
    }

    public int getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "SportConfig{version=" + version + ", kind=" + sportKind.getKind() + ", source=" + source + "}";
    }
}
