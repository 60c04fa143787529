/*
 * Narrows the inherited image to a String and adds title and link accessors.
 */
package com.xiaomi.viewlib.banner.model;

/**
 * An image banner page with a title and the link it opens.
 */
public interface BannerInfo extends ImageBannerItem {

    String getTitle();

    @Override
    String getImageUrl();

    String getLinkUrl();
}
