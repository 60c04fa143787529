/*
 * A RefreshHeader built on the refresh library's SimpleComponent, adding no views or behaviour of
 * its own.
 */
package com.xiaomi.viewlib.refresh.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Default pull-to-refresh header of the app's lists: it takes the pulled space and shows nothing
 * in it, so a screen shows its own loading state instead.
 */
public class EmptyRefreshHeader extends SimpleComponent implements RefreshHeader {

    public EmptyRefreshHeader(Context context) {
        this(context, null);
    }

    public EmptyRefreshHeader(Context context, AttributeSet attrs) {
        // Passes defStyleAttr 0, so no theme default style is applied to the header.
        super(context, attrs, 0);
    }
}
