/*
 * The fields of both classes are private and exposed only through getters, so their values must be
 * put in by whatever fills private fields. MenuItem.index is the one value that is also writable,
 * both directly and through setIndex.
 */
package com.xiaomi.wearable.health.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Overflow menu a health web page asks for through the JS bridge (setPopMenu): whether the menu
 * button shows, and its entries.
 */
public class OptionMenu implements Serializable {

    private boolean enabled;

    private List<MenuItem> items;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The held list as is; null when the page sent none.
     */
    public List<MenuItem> getItems() {
        return items;
    }

    public static class MenuItem implements Serializable {
        private String icon;
        private String title;
        private String type;
        private String shareType;
        /**
         * Read through isDisabled; this class does not act on it.
         */
        private boolean disabled;

        /**
         * Position in the shown menu, set by the menu when it builds its rows.
         */
        public int index;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Does the same as assigning the public index field.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isShareTypeScreenShot() {
            // True only for a non-empty shareType equal to OptionButton.SHARE_TYPE_SCREEN_SHORT; a
            // null or empty shareType gives false.
            return !TextUtils.isEmpty(shareType) && OptionButton.SHARE_TYPE_SCREEN_SHORT.equals(shareType);
        }
    }
}
