/*
 * Fills the title, description and switcher fields of a TitleDescAndSwitcher with views found
 * under a root view, and clears them on unbind. The one-argument constructor uses the target
 * itself as that root. unbind works once; a second call throws.
 */
package com.xiaomi.wearable.common.widget.button;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TitleDescAndSwitcher_ViewBinding implements Unbinder {
    private TitleDescAndSwitcher target;

    @UiThread
    public TitleDescAndSwitcher_ViewBinding(TitleDescAndSwitcher titleDescAndSwitcher) {
        this(titleDescAndSwitcher, titleDescAndSwitcher);
    }

    @UiThread
    public TitleDescAndSwitcher_ViewBinding(TitleDescAndSwitcher titleDescAndSwitcher, View view) {
        this.target = titleDescAndSwitcher;
        // Lookups run title, description, switcher in that order. A missing or wrongly typed view
        // throws, leaving any later fields unset.
        titleDescAndSwitcher.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
        titleDescAndSwitcher.desView = Utils.findRequiredViewAsType(view, com.xiaomi.wearable2.R.id.description, "field 'desView'", TextView.class);
        titleDescAndSwitcher.switcher = Utils.findRequiredViewAsType(view, com.xiaomi.wearable2.R.id.switcher, "field 'switcher'", SwitchButton.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        TitleDescAndSwitcher titleDescAndSwitcher = this.target;
        if (titleDescAndSwitcher == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind reach the exception above. Nulling each
        // field drops the target's references to the views.
        this.target = null;
        titleDescAndSwitcher.titleView = null;
        titleDescAndSwitcher.desView = null;
        titleDescAndSwitcher.switcher = null;
    }
}
