/*
 * Public fields for one source; the strings stay null and the pixel sizes zero until set.
 */
package com.xiaomi.hm.health.bt.sdk.voice;

/**
 * One source of an {@link Image}: its url, the url for a dark background, its size in pixels and
 * its size label.
 */
public class ImageSource {
    public String url;
    public String darkBackgroundUrl;
    public int heightPixels;
    public int widthPixels;
    public String size;
}
