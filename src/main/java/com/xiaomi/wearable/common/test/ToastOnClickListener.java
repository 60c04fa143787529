/*
 * Dialog click listener that shows a short toast with the index it receives. The context comes
 * from the activity field of the held DebugActivity.
 */
package com.xiaomi.wearable.common.test;

import android.content.DialogInterface;
import android.widget.Toast;

class ToastOnClickListener implements DialogInterface.OnClickListener {
    final DebugActivity activity;

    ToastOnClickListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Toast.makeText(activity.activity, String.valueOf(i), Toast.LENGTH_SHORT).show();
    }
}
