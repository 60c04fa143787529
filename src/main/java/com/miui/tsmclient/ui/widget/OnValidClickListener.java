/*
 * Drops repeated clicks. The final onClick calls onValidClick only when more than 1024 ms have
 * passed since the view's previous click, which is stored as a view tag.
 */
package com.miui.tsmclient.ui.widget;

import android.view.View;

import com.xiaomi.wearable2.R;

public abstract class OnValidClickListener implements View.OnClickListener {
    private static final int VIEW_VALID_DOUBLE_CLICK_TIME_INTERVAL = 1024;
    
    private boolean isValidClick(View v) {
        boolean valid = false;
        if (null == v) {
            return false;
        } else {
            long currentTime = System.currentTimeMillis();
            Object tag = v.getTag(R.id.view_tag_click_time);
            // The tag is updated even when a click is rejected. With clicks at 0, 500 and 1200 ms,
            // only the first passes, because 1200 minus 500 is 700.
            v.setTag(R.id.view_tag_click_time, currentTime);
            if (!(tag instanceof Long)) {
                return true;
            } else {
                if (currentTime - (long)tag > VIEW_VALID_DOUBLE_CLICK_TIME_INTERVAL) {
                    valid = true;
                }
            }
        }

        return valid;
    }
    
    protected abstract void onValidClick(View v);

    @Override
    public final void onClick(View v) {
        if (isValidClick(v)) {
            onValidClick(v);
        }   
    }
}
