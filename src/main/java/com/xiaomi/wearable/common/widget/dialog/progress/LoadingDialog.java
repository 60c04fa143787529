/*
 * Shows a modal dialog with a message line and an optional cancel button, normally built and shown
 * through the nested Builder. The message and listener can be set before the view exists, so
 * onCreate copies the stored values into the inflated layout on first show. show() records the
 * uptime at which the dialog appeared. dismiss() compares that time with minShowTime and, when the
 * minimum has not yet passed, posts the real dismissal to the main looper for the time that is
 * left.
 */
package com.xiaomi.wearable.common.widget.dialog.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.wearable2.R;

/**
 * A small modal dialog with a spinner and one line of text, shown while a page waits.
 */
public class LoadingDialog extends Dialog {
    /**
     * Kept here so text given before onCreate is applied once the layout is inflated.
     */
    private CharSequence message;
    private TextView messageView;
    private long minShowTime;
    /**
     * Uptime of the last show(); uptimeMillis is not affected by wall-clock changes, so the wait
     * cannot be stretched or skipped by them.
     */
    private long shownAt;
    private View.OnClickListener negativeListener;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        messageView = findViewById(R.id.loading_message);
        messageView.setText(message);
        View negativeView = findViewById(R.id.loading_negative);
        // Visibility is decided once, from the listener present when the dialog is first created.
        negativeView.setVisibility(negativeListener == null ? View.GONE : View.VISIBLE);
        negativeView.setOnClickListener(negativeListener);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // messageView is null until onCreate runs; before that only the field is updated.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /** The dialog stays at least this long once shown: an earlier dismiss() waits for the rest. */
    public void setMinShowTime(int millis) {
        this.minShowTime = millis;
    }

    /** Dimming behind the dialog, in percent. */
    public void setDimAmount(int percent) {
        // The integer percent is scaled to the window's 0..1 dim range, so 40 gives 0.4.
        getWindow().setDimAmount(percent / 100f);
    }

    @Override
    public void show() {
        shownAt = SystemClock.uptimeMillis();
        super.show();
    }

    @Override
    public void dismiss() {
        // Example: with minShowTime 500 and a dismiss 200 ms after show, left is 300 and the real
        // dismiss is posted 300 ms later.
        long left = shownAt + minShowTime - SystemClock.uptimeMillis();
        // With minShowTime 0, left is never positive and the dismiss is immediate; a dialog that
        // is not showing is also dismissed at once.
        if (left > 0 && isShowing()) {
            new Handler(Looper.getMainLooper()).postDelayed(super::dismiss, left);
        } else {
            super.dismiss();
        }
    }

    public static class Builder {
        private final LoadingDialog dialog;

        public Builder(Context context) {
            dialog = new LoadingDialog(context);
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** Shows a cancel button that runs the listener. */
        public Builder setOnNegativeClickListener(View.OnClickListener listener) {
            // Written straight into the field because onCreate reads it, so it must be set before
            // show().
            dialog.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            dialog.setOnCancelListener(listener);
            return this;
        }

        /**
         * The first show triggers onCreate, which applies the stored message and listener.
         */
        public LoadingDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
