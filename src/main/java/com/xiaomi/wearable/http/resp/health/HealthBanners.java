/*
 * Serializable list of health banners. Each item supplies iconHead as its image and jumpSource as
 * its target URL.
 */
package com.xiaomi.wearable.http.resp.health;

import com.xiaomi.viewlib.banner.model.ImageBannerItem;

import java.io.Serializable;
import java.util.ArrayList;

public class HealthBanners implements Serializable {

    public ArrayList<BannerItem> list;

    /**
     * An inner, non-static class, so each item keeps a reference to its enclosing HealthBanners.
     */
    public class BannerItem implements Serializable, ImageBannerItem {
        public String iconHead;
        public String jumpSource;
        public String mainTitle;

        /** The banner picture. */
        @Override
        public Object getImageUrl() {
            return iconHead;
        }

        /** The page a tap on the banner opens. */
        public String getUrl() {
            return jumpSource;
        }
    }
}
