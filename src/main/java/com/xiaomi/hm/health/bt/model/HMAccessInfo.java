/*
 * Holder whose access, aidLen and aid are fixed at construction, with aid being the array passed
 * in; name is a public field left null until assigned.
 */
package com.xiaomi.hm.health.bt.model;

/**
 * Access rights of an NFC card applet on the band, identified by its aid.
 */
public class HMAccessInfo {
    public final int access;
    public final int aidLen;
    public final byte[] aid;
    public String name;

    public HMAccessInfo(int access, int aidLen, byte[] aid) {
        this.access = access;
        this.aidLen = aidLen;
        this.aid = aid;
    }

    public int getAidLen() {
        return aidLen;
    }

    public byte[] getAid() {
        return aid;
    }

    public String getName() {
        return name;
    }
}
