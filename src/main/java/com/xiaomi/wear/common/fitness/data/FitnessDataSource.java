/*
 * Holds a record key fixed at construction and a mutable sync flag.
 */
package com.xiaomi.wear.common.fitness.data;

/**
 * The record a batch of fitness data is stored under: its key, which updates address the record
 * by, and the sync flag stored with it.
 */
public class FitnessDataSource {

    private final String key;
    /**
     * 0 until setSyncFlag is called; this class has no getter for it.
     */
    private int syncFlag;

    public FitnessDataSource(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setSyncFlag(int syncFlag) {
        this.syncFlag = syncFlag;
    }
}
