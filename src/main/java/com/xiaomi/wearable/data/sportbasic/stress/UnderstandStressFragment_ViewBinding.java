/*
 * Connects the titleBar field of an UnderstandStressFragment to the TitleBar with id title_bar
 * inside the given view, and clears that field again on unbind. Binding happens once in the
 * constructor; unbind may be called once only.
 */
package com.xiaomi.wearable.data.sportbasic.stress;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class UnderstandStressFragment_ViewBinding implements Unbinder {
    private UnderstandStressFragment target;

    @UiThread
    public UnderstandStressFragment_ViewBinding(UnderstandStressFragment understandStressFragment, View view) {
        this.target = understandStressFragment;
        // Butter Knife's findRequiredViewAsType throws if the view has no title_bar, or if it is
        // not a TitleBar.
        understandStressFragment.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnderstandStressFragment understandStressFragment = this.target;
        if (understandStressFragment != null) {
            // target is nulled before returning, so a second unbind finds null and throws
            // IllegalStateException.
            this.target = null;
            understandStressFragment.titleBar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
