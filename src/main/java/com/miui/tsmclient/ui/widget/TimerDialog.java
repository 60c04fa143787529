/*
 * Wraps an alert dialog whose positive button cannot be clicked and shows a countdown label until
 * a given number of seconds has passed. setPositiveButton stores the text and the seconds, and
 * show displays the dialog before starting the countdown. A weakly referenced handler then calls
 * refresh once per second until the count reaches zero. dismiss cancels any pending ticks.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import java.lang.ref.WeakReference;

public class TimerDialog {
    private static final int TIME_INTERVAL = 1000;
    /**
     * @see #mHandler
     */
    private static final int TYPE_REFRESH = 1;
    private Context mContext;
    private Handler mHandler;
    private MLAlertDialog mDialog;
    private TextView mPositiveButton;
    private int mSecond;
    private String mText;

    private static class InternalHandler extends Handler {
        /**
         * Held weakly so a pending delayed message does not keep the dialog object alive.
         */
        private final WeakReference<TimerDialog> mTimerDialog;

        InternalHandler(TimerDialog timerDialog) {
            this.mTimerDialog = new WeakReference<>(timerDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            TimerDialog dialog = this.mTimerDialog.get();
            if (dialog != null && msg.what == TimerDialog.TYPE_REFRESH) {
                dialog.refresh();
            }
        }
    }

    public TimerDialog(Context context) {
        this.mHandler = new InternalHandler(this);
        this.mContext = context;
        this.mDialog = new MLAlertDialog.Builder(context).create();
    }

    private String getTimeText() {
        // With no button text the label falls back to a fixed string, ignoring the seconds.
        if (TextUtils.isEmpty(this.mText)) {
            return this.mContext.getString(R.string.common_known);
        }
        return this.mContext.getString(R.string.card_list_user_notice_dialog_button_text, this.mText, this.mSecond);
    }

    private void refresh() {
        if (this.mPositiveButton != null) {
            // Example with second 3: ticks at 1, 2 and 3 seconds show 2, 1 and 0. The tick at 4
            // seconds finds zero, makes the button clickable again and shows the plain text.
            if (this.mSecond > 0) {
                this.mSecond--;
                this.mPositiveButton.setText(getTimeText());
                this.mHandler.sendEmptyMessageDelayed(TYPE_REFRESH, 1000);
                return;
            }
            this.mPositiveButton.setClickable(true);
            this.mPositiveButton.setText(this.mText);
        }
    }

    private void updatePositiveButton() {
        // With zero or negative seconds no lookup happens, and the button stays clickable from the
        // start; -1 is the positive button id, matching setButton.
        if (this.mSecond > 0) {
            this.mPositiveButton = this.mDialog.getButton(-1);
            this.mPositiveButton.setClickable(false);
            this.mHandler.sendEmptyMessageDelayed(TYPE_REFRESH, 1000);
        }
    }

    public void dismiss() {
        if (this.mHandler != null) {
            // Dropping queued ticks before dismissing stops refresh from touching the button
            // afterwards; the null handler makes a second dismiss skip this step.
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        this.mDialog.dismiss();
    }

    public TimerDialog setCancelable(boolean cancelable) {
        this.mDialog.setCancelable(cancelable);
        return this;
    }

    public TimerDialog setMessage(CharSequence message, boolean singleLine) {
        this.mDialog.setMessageSingleLine(message, singleLine);
        return this;
    }

    public TimerDialog setPositiveButton(String text, DialogInterface.OnClickListener onClickListener, int second) {
        this.mText = text;
        this.mSecond = second;
        this.mDialog.setButton(-1, getTimeText(), onClickListener);
        return this;
    }

    public TimerDialog setTitle(String title) {
        this.mDialog.setTitle(title);
        return this;
    }

    public void show() {
        this.mDialog.show();
        updatePositiveButton();
    }
}
