/*
 * Wraps a dialog's content view so callers can find its children by id. Clicks on bound children
 * go to the BaseDialog's OnViewClickListener together with this helper and the dialog.
 */
package com.xiaomi.wearable.common.widget.dialog;

import android.view.View;

/**
 * The content view of a BaseDialog as its listeners see it: clicks on the ids the dialog names go
 * to the dialog's click listener.
 */
public class DialogViewHelper {
    private final View contentView;
    private final BaseDialog dialog;

    public DialogViewHelper(View contentView, BaseDialog dialog) {
        this.contentView = contentView;
        this.dialog = dialog;
    }

    public void bindClick(int id) {
        View view = contentView.findViewById(id);
        // An id that is not in the content view is ignored.
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> {
            // Looked up on each click, so a listener set on the dialog after bindClick is still
            // reached.
            BaseDialog.OnViewClickListener listener = dialog.getOnClickListener();
            if (listener != null) {
                listener.onViewClick(this, v, dialog);
            }
        });
    }

    /** The dialog's content view. */
    public View getView() {
        return contentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // Returns null for an unknown id; a T that does not match the view's class fails with
        // ClassCastException where the caller assigns the result.
        return (T) contentView.findViewById(id);
    }
}
