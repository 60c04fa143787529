/*
 * A plain enum with no fields or methods, so only which constant is held matters.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget;

/**
 * Load state of a paged watch-face list and of its footer.
 */
public enum Status {
    LOADING,
    FAIL,
    MORE,
    DONE
}
