/*
 * Mutable holder pairing a name and a description with an integer count. Its fields are public, so
 * direct writes and the setters change the same state.
 */
package com.xiaomi.wearable.data.bean;

public class LabeledCount {
    public String name;
    public String description;
    public int count;

    /**
     * Stores the three arguments as given, with no null or range checks, so count may be negative.
     */
    public LabeledCount(String name, String description, int count) {
        this.name = name;
        this.description = description;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
