/*
 * An alert-dialog controller that passes most calls on to an AlertController it builds from the
 * same context, dialog and window. The icon and force-keyboard setters do nothing, and the list
 * view is not exposed. The nested AlertBuilder collects title, message, buttons, view and list
 * items, then pushes them into a controller in apply. List items bypass the base controller and go
 * straight to the wrapped AlertController, so a builder with items must be applied to an
 * AlertDialogWrapper.
 */
package com.xiaomi.passport.ui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.xiaomi.passport.ui.internal.AlertController;
import com.xiaomi.passport.ui.internal.BaseAlertController;

import java.util.ArrayList;

public class AlertDialogWrapper extends BaseAlertController {
    /**
     * Gets every forwarded call; created once in the constructor and never replaced, so
     * getDelegate always returns the same instance.
     */
    AlertController mDelegate;

    /**
     * The base class and the delegate share the same context, dialog and window, so either one can
     * act on the dialog's views.
     */
    public AlertDialogWrapper(Context context, DialogInterface dialogInterface, Window window) {
        super(context, dialogInterface, window);
        mDelegate = new AlertController(context, dialogInterface, window);
    }

    @Override
    public void setCustomTitle(View view) {
        mDelegate.setCustomTitle(view);
    }

    @Override
    public void installContent() {
        mDelegate.installContent();
    }

    @Override
    public void setMessage(CharSequence message) {
        mDelegate.setMessage(message);
    }

    @Override
    public void setForceKeyboard(boolean forceKeyboard) {
        // Ignored.
    }

    @Override
    public void setView(View view) {
        mDelegate.setView(view);
    }

    @Override
    public void setIcon(int iconId) {
        // Ignored.
    }

    @Override
    public void setTitle(CharSequence title) {
        mDelegate.setTitle(title);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        mDelegate.setButton(whichButton, text, listener, msg);
    }

    @Override
    public Button getButton(int whichButton) {
        return mDelegate.getButton(whichButton);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mDelegate.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mDelegate.onKeyUp(keyCode, event);
    }

    /**
     * Always null; list content is set with setListItems on the delegate, reached through
     * getDelegate, not through a ListView here.
     */
    @Override
    public ListView getListView() {
        //no listview expose
        return null;
    }

    /**
     * Reads the checked state straight from the delegate; this wrapper holds no selection state of
     * its own.
     */
    public boolean[] getCheckedItems() {
        return mDelegate.getCheckedItems();
    }

    /**
     * Lets apply reach setListItems, which the base controller type does not declare.
     */
    public AlertController getDelegate() {
        return mDelegate;
    }


    /**
     * Builder fields are public and read only by apply; any field left null is skipped, so the
     * dialog keeps its default for that part.
     */
    public static class AlertBuilder extends BaseAlertController.AlertParams {

        public boolean checkable;
        public DialogInterface.OnClickListener itemClickListener;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnShowListener showListener;
        public ArrayList<ListItem> listItems;


        public AlertBuilder(Context context) {
            super(context);
        }

        /**
         * A custom title view wins over the title and icon: if customTitleView is set, title and
         * iconId are ignored. An iconId below zero also skips the icon, though on this wrapper
         * setIcon does nothing anyway.
         */
        @Override
        public void apply(BaseAlertController dialog) {
            if (customTitleView != null) {
                dialog.setCustomTitle(customTitleView);
            } else {
                if (title != null) {
                    dialog.setTitle(title);
                }

                if (iconId >= 0) {
                    dialog.setIcon(iconId);
                }
            }

            if (message != null) {
                dialog.setMessage(message);
            }

            // Each of the three buttons is added only when its text is non-null, always with a
            // null Message, so clicks reach only the given listener.
            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null);
            }

            if (negativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null);
            }

            if (neutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener, null);
            }

            if (items == null && cursor != null) {
                // Intentionally left empty.
            }

            if (view != null) {
                dialog.setView(view);
            }

            // The cast throws ClassCastException if listItems is set and the dialog is any other
            // BaseAlertController subclass.
            if (listItems != null) {
                ((AlertDialogWrapper) dialog).getDelegate().setListItems(listItems, itemClickListener);
            }
        }


        /**
         * Plain holder for one list entry; the entries are handed as they are to the delegate's
         * setListItems along with itemClickListener.
         */
        public static class ListItem {

            public CharSequence text;
            public int index;
            public int position;

            public ListItem(CharSequence text, int index, int position) {
                this.text = text;
                this.index = index;
                this.position = position;
            }
        }

    }
}
