package com.xiaomi.viewlib.banner.entity;

/**
 * Base for banner pages built in place from other data.
 */
public abstract class SimpleBannerInfo implements BaseBannerInfo {
}
