package com.xiaomi.wearable.http.resp.health;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Health banner list.
 */
public class HealthBanners implements Serializable {

    public ArrayList<BannerItem> list;

    /**
     * Non-static inner class: each item holds its enclosing HealthBanners, and serializing an item
     * serializes that too.
     */
    public class BannerItem implements Serializable {
        public String iconHead;
        public String jumpSource;
        public String mainTitle;
    }
}
