/*
 * Wraps an androidx ViewPager2 in a FrameLayout and forwards the pager calls to it. Reversal is
 * done through the inner pager's layout direction. Page callbacks are wrapped so that
 * onPageSelected also receives the pixel offset last seen in onPageScrolled. A map from each
 * caller callback to its wrapper lets unregistering find the object actually registered with the
 * inner pager.
 */
package com.xiaomi.viewlib.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Pager over androidx's ViewPager2 that can lay its pages out in reverse (index 0 on the right)
 * and reports the scroll offset in pixels with the selected page.
 */
public class ViewPager2 extends FrameLayout {

    /**
     * Created in code rather than inflated and sized to fill this frame; attributes given to the
     * wrapper do not reach it.
     */
    private final androidx.viewpager2.widget.ViewPager2 pager;
    private final Map<OnPageChangeCallback, androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback> callbacks
            = new HashMap<>();

    public ViewPager2(@NonNull Context context) {
        this(context, null);
    }

    public ViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pager = new androidx.viewpager2.widget.ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(FragmentStateAdapter adapter) {
        pager.setAdapter(adapter);
    }

    public void setReverseLayout(boolean reverse) {
        // RTL direction makes the androidx pager place page 0 on the right and swipe in reverse;
        // only the inner pager's direction changes, not this frame's.
        pager.setLayoutDirection(reverse ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void registerOnPageChangeCallback(@NonNull OnPageChangeCallback callback) {
        androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback inner
                = new androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            // One per registration; starts at 0 and keeps the last positionOffsetPixels, so a
            // selection with no earlier scroll event reports 0.
            private int offsetPixels;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                offsetPixels = positionOffsetPixels;
                callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The offset passed is the one from the most recent onPageScrolled before this
                // selection.
                callback.onPageSelected(position, offsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                callback.onPageScrollStateChanged(state);
            }
        };
        callbacks.put(callback, inner);
        pager.registerOnPageChangeCallback(inner);
    }

    public void unregisterOnPageChangeCallback(@NonNull OnPageChangeCallback callback) {
        // remove returns null for a callback that was never registered, and that case is ignored.
        androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback inner = callbacks.remove(callback);
        if (inner != null) {
            pager.unregisterOnPageChangeCallback(inner);
        }
    }

    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }
}
