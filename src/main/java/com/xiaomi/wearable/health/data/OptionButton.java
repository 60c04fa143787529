/*
 * Serializable holder for a list of menu items, each with an icon, type, share type, badge and
 * disabled flag that are read through getters.
 */
package com.xiaomi.wearable.health.data;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

public class OptionButton implements Serializable {

    public static final String SHARE_TYPE_SCREEN_SHORT = "screenshot";

    private List<MenuItem> items;

    public List<MenuItem> getItems() {
        return items;
    }

    public static class MenuItem implements Serializable {
        private String icon;
        private String type;
        private String shareType;
        private String badge;
        private boolean disabled;

        /**
         * Excluded from Jackson mapping, so it is never read from or written to JSON.
         */
        @JsonIgnore
        public int index;

        public MenuItem(String type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * screenshot: 截图分享
         */
        public String getShareType() {
            return shareType;
        }

        public boolean isShareTypeScreenShot() {
            // A null or empty shareType is not a screenshot share; otherwise it must equal
            // SHARE_TYPE_SCREEN_SHORT exactly, case included.
            if (TextUtils.isEmpty(shareType)) {
                return false;
            }
            return SHARE_TYPE_SCREEN_SHORT.equals(shareType);
        }

        public String getType() {
            return type;
        }

        public boolean isDisabled() {
            return disabled;
        }
    }
}
