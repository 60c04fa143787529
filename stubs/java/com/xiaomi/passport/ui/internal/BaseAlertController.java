// Stand-in for the passport UI SDK's alert-dialog controller base: what an alert dialog's
// controller does (title, message, view, buttons, keys) and the parameters a builder applies to it.
package com.xiaomi.passport.ui.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

public abstract class BaseAlertController {
    protected final Context context;
    protected final DialogInterface dialogInterface;
    protected final Window window;

    public BaseAlertController(Context context, DialogInterface dialogInterface, Window window) {
        this.context = context;
        this.dialogInterface = dialogInterface;
        this.window = window;
    }

    public abstract void setCustomTitle(View view);

    public abstract void installContent();

    public abstract void setMessage(CharSequence message);

    public abstract void setForceKeyboard(boolean forceKeyboard);

    public abstract void setView(View view);

    public abstract void setIcon(int iconId);

    public abstract void setTitle(CharSequence title);

    public abstract void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg);

    public abstract Button getButton(int whichButton);

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract boolean onKeyUp(int keyCode, KeyEvent event);

    public abstract ListView getListView();

    public static class AlertParams {
        public final Context context;
        public View customTitleView;
        public CharSequence title;
        public int iconId = -1;
        public CharSequence message;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public CharSequence[] items;
        public Cursor cursor;
        public View view;

        public AlertParams(Context context) {
            this.context = context;
        }

        public void apply(BaseAlertController dialog) {
        }
    }
}
