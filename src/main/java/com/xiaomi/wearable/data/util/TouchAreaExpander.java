/*
 * Enlarges a view's tappable area by padding pixels on every side by installing a TouchDelegate on
 * its parent.
 */
package com.xiaomi.wearable.data.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class TouchAreaExpander {
    public static void expandTouchArea(final View view, final int padding) {
        // The view must already be attached to a parent that is a View, or this cast and the post
        // call fail.
        final View parent = (View) view.getParent();
        // The work is posted so that the hit rect is read later rather than at once. Setting the
        // delegate replaces any delegate the parent already had, so each parent can expand only
        // one child this way.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect touchableArea = new Rect();
                view.getHitRect(touchableArea);
                touchableArea.top -= padding;
                touchableArea.bottom += padding;
                touchableArea.left -= padding;
                touchableArea.right += padding;
                parent.setTouchDelegate(new TouchDelegate(touchableArea, view));
            }
        });
    }
}
