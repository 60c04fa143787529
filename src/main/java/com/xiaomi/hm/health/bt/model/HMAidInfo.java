/*
 * Immutable holder of one applet operation. getOp and getType return the codes as given, aid is
 * the array the constructor received, and aidLen is stored separately from its length.
 */
package com.xiaomi.hm.health.bt.model;

/**
 * An NFC card applet operation for the band: operation 1 adds, 2 deletes, 3 sets the default card.
 */
public class HMAidInfo {
    public final int operation;
    public final int type;
    public final int aidLen;
    public final byte[] aid;

    public HMAidInfo(int operation, int type, int aidLen, byte[] aid) {
        this.operation = operation;
        this.type = type;
        this.aidLen = aidLen;
        this.aid = aid;
    }

    public int getOp() {
        return operation;
    }

    public int getType() {
        return type;
    }

    public int getAidLen() {
        return aidLen;
    }

    public byte[] getAid() {
        return aid;
    }
}
