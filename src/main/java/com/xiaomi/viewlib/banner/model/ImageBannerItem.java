/*
 * Single-accessor contract; the Object return lets implementors narrow it.
 */
package com.xiaomi.viewlib.banner.model;

/**
 * A banner page showing an image (a URL or a resource).
 */
public interface ImageBannerItem {

    Object getImageUrl();
}
