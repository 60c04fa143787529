package com.xiaomi.wearable.common.db.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_xiaomi_wearable_common_db_table_ConfigRecordRealmProxyInterface;

/**
 * Realm entity keyed by level, so there is at most one row per level value.
 */
public class ConfigRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_ConfigRecordRealmProxyInterface {
    @PrimaryKey
    public int level;
    public int index;
    public int count;
    public boolean enabled;
    public boolean visible;
    public boolean locked;
    public boolean active;
    public float scale;

    /**
     * Realm requires a public no-argument constructor.
     */
    public ConfigRecord() {
    }

    @Override
    public int m() {
        return level;
    }

    @Override
    public int v0() {
        return index;
    }

    @Override
    public int j() {
        return count;
    }

    @Override
    public boolean M0() {
        return enabled;
    }

    @Override
    public boolean a0() {
        return visible;
    }

    @Override
    public boolean T0() {
        return locked;
    }

    @Override
    public boolean z() {
        return active;
    }

    /**
     * Realm stores this as a float, with no range check here.
     */
    @Override
    public float s0() {
        return scale;
    }

    @Override
    public void c(int level) {
        this.level = level;
    }

    @Override
    public void s(int index) {
        this.index = index;
    }

    @Override
    public void n(int count) {
        this.count = count;
    }

    @Override
    public void c(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void g(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void f(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void e(boolean active) {
        this.active = active;
    }

    @Override
    public void e(float scale) {
        this.scale = scale;
    }

    /** Bean accessors, so Kotlin reads the flags as isVisible, isLocked and isActive. */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
