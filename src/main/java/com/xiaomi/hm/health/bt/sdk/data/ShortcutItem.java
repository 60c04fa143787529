/*
 * A mutable bean for one shortcut screen, with a getter and a setter per field; a new item has
 * type 0 and index 0 and is not hidden.
 */
package com.xiaomi.hm.health.bt.sdk.data;

/**
 * One shortcut screen on the band: its type, position and whether it is hidden.
 */
public class ShortcutItem {
    private int type;
    private int index;
    private boolean hide;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public boolean isHide() { return hide; }
    public void setHide(boolean hide) { this.hide = hide; }
}
