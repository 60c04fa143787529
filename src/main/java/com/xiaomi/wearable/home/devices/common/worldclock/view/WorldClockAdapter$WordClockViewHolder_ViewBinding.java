/*
 * Butter Knife binding for the world-clock row holder: the constructor finds the row content,
 * checkbox and drag-handle views under source by id, checks their types and stores them in the
 * holder, and unbind nulls them again.
 */
package com.xiaomi.wearable.home.devices.common.worldclock.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class WorldClockAdapter$WordClockViewHolder_ViewBinding implements Unbinder {
    private WorldClockAdapter.WordClockViewHolder target;

    @UiThread
    public WorldClockAdapter$WordClockViewHolder_ViewBinding(WorldClockAdapter.WordClockViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.timeZoneItemView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'timeZoneItemView'", TimeZoneItemView.class);
        target.checkBoxView = Utils.findRequiredViewAsType(source, R.id.checkbox_timezone, "field 'checkBoxView'", ImageView.class);
        target.sortImg = Utils.findRequiredViewAsType(source, R.id.img_sort, "field 'sortImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorldClockAdapter.WordClockViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind call throw.
        this.target = null;

        target.timeZoneItemView = null;
        target.checkBoxView = null;
        target.sortImg = null;
    }
}
