/*
 * Forwards dialog button clicks to a wrapped listener until the dialog's decor view leaves its
 * window, then drops the reference. Use create, pass the wrapper as a button listener, and call
 * setDialog with the same dialog. Without setDialog the delegate is kept as long as the wrapper
 * lives.
 */
package com.xiaomi.wearable.common.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

/**
 * A dialog button listener that lets go of the wrapped listener (and what it holds, such as the
 * fragment) once the dialog given to setDialog leaves the window.
 */
public final class DialogClickWrapper implements DialogInterface.OnClickListener {
    private DialogInterface.OnClickListener delegate;

    private DialogClickWrapper(DialogInterface.OnClickListener delegate) {
        this.delegate = delegate;
    }

    public static DialogClickWrapper create(DialogInterface.OnClickListener delegate) {
        return new DialogClickWrapper(delegate);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Once detach has cleared the delegate, clicks do nothing; it is never set again, so
        // showing the same dialog again later forwards nothing.
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
    }

    public void setDialog(Dialog dialog) {
        // With no window, no listener is added and the delegate is kept.
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(
                new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                    }

                    @Override
                    public void onWindowDetached() {
                        delegate = null;
                    }
                });
    }
}
