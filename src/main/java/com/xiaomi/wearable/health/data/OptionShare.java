/*
 * Read-only holder of four share strings. No defaults are set, so any field that was not filled
 * reads as null.
 */
package com.xiaomi.wearable.health.data;

import java.io.Serializable;

/**
 * What a web page's window.miWear.getShareData() gives for sharing it: title, description, link
 * and picture.
 */
public class OptionShare implements Serializable {
    private String title;
    private String description;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
