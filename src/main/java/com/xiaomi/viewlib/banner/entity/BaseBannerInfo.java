/*
 * Contract for one banner page's data; the image is typed only as Object.
 */
package com.xiaomi.viewlib.banner.entity;

/**
 * A banner page's data: its id, image (a URL or a resource) and title.
 */
public interface BaseBannerInfo {

    String getId();

    Object getImage();

    String getTitle();
}
