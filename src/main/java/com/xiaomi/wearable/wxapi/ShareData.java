/*
 * Holder of what a page wants to share. Its fields have getters but no setters, so nothing in this
 * class fills them, and a getter returns null for any value that was never set.
 */
package com.xiaomi.wearable.wxapi;

/**
 * What a page hands over to share to WeChat: type is "link", "music", "video" or "img"; mediaUrl
 * is the music or video, thumbUrl the thumbnail (the image itself for "img").
 */
public class ShareData {

    private String type;
    private String title;
    private String description;
    private String url;
    private String mediaUrl;
    private String thumbUrl;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
