/*
 * ScrollView that forwards every change of scroll position, with new and old offsets, to one
 * optional listener after the base class has handled it.
 */
package com.xiaomi.wearable.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可见范围变化监听的SrollView
 */
public class CustomScrollView extends ScrollView {


    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Super runs first, so the view's own scroll handling is done before the listener is
        // called.
        super.onScrollChanged(x, y, oldx, oldy);
        if (null != scrollViewListener) {
            scrollViewListener.onScrollChanged2(this,  x, y, oldx, oldy);
        }
    }

    /**
     * Only one listener is held; setting another replaces it, and null stops the callbacks.
     */
    private ScrollViewListener scrollViewListener = null;

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }


    public interface ScrollViewListener {

        void onScrollChanged2(ScrollView view, int x, int y, int oldx, int oldy);

    }

}
