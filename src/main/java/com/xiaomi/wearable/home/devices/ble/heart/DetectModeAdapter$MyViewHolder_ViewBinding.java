/*
 * Butter Knife binding for the detect-mode list's view holder: the constructor fills the holder's
 * title and description fields from the item view and fails if either id is missing, and unbind
 * nulls them again.
 */
package com.xiaomi.wearable.home.devices.ble.heart;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class DetectModeAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private DetectModeAdapter.MyViewHolder target;

    @UiThread
    public DetectModeAdapter$MyViewHolder_ViewBinding(DetectModeAdapter.MyViewHolder target, View source) {
        this.target = target;

        // The title is looked up as a CheckedTextView because the adapter toggles its checked
        // state.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'titleTextView'", CheckedTextView.class);
        target.desTextView = Utils.findRequiredViewAsType(source, R.id.dialog_des_tv, "field 'desTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetectModeAdapter.MyViewHolder target = this.target;
        // A second unbind throws, since the first one clears target before the fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.titleTextView = null;
        target.desTextView = null;
    }
}
