/*
 * Preconfigures the platform progress dialog with the horizontal bar style at construction;
 * callers then set the message, maximum and progress themselves.
 */
package com.xiaomi.wearable.common.widget.dialog.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog with a horizontal bar: a message and a current/maximum value.
 */
public class MLProgressDialog extends ProgressDialog {

    public MLProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }
}
