/*
 * Realm model holding one configuration row per level, with index and count integers, enabled,
 * visible, locked and active flags, and a scale factor. The realmGet$/realmSet$ pairs implement
 * the generated proxy interface. The bean accessors at the end give a second path to three of the
 * flags by reading and writing the fields directly.
 */
package com.xiaomi.wearable.common.db.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_xiaomi_wearable_common_db_table_ConfigRecordRealmProxyInterface;

public class ConfigRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_ConfigRecordRealmProxyInterface {
    /**
     * level is an int primary key, so each distinct level value identifies exactly one row; a
     * fresh object has level 0.
     */
    @PrimaryKey
    public int level;
    public int index;
    public int count;
    /**
     * All four flags are primitive booleans that default to false, and scale defaults to 0.0f
     * until set.
     */
    public boolean enabled;
    public boolean visible;
    public boolean locked;
    public boolean active;
    public float scale;

    /**
     * Public no-arg constructor, which Realm needs in order to create instances. It sets nothing,
     * so every column starts at its Java default.
     */
    public ConfigRecord() {
    }

    @Override
    public int realmGet$level() {
        return level;
    }

    @Override
    public int realmGet$index() {
        return index;
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public boolean realmGet$enabled() {
        return enabled;
    }

    @Override
    public boolean realmGet$visible() {
        return visible;
    }

    @Override
    public boolean realmGet$locked() {
        return locked;
    }

    @Override
    public boolean realmGet$active() {
        return active;
    }

    @Override
    public float realmGet$scale() {
        return scale;
    }

    @Override
    public void realmSet$level(int level) {
        this.level = level;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    @Override
    public void realmSet$count(int count) {
        this.count = count;
    }

    @Override
    public void realmSet$enabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void realmSet$visible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void realmSet$locked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void realmSet$active(boolean active) {
        this.active = active;
    }

    @Override
    public void realmSet$scale(float scale) {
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
