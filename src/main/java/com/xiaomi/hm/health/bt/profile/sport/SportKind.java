/*
 * An immutable wrapper of one int, which SportConfig's toString reads through getKind.
 */
package com.xiaomi.hm.health.bt.profile.sport;

/** The kind of workout a sport session configures on the band (its number on the wire). */
public class SportKind {
    private final int kind;

    public SportKind(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }
}
