// Stand-in for the passport UI SDK's alert-dialog controller: lays the dialog out in its window
// (title, message or custom view, a checkable item list, then the buttons) and routes button
// clicks and the back key.
package com.xiaomi.passport.ui.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.passport.ui.common.AlertDialogWrapper.AlertBuilder.ListItem;

import java.util.ArrayList;
import java.util.List;

public class AlertController extends BaseAlertController {
    private View customTitle;
    private CharSequence title;
    private CharSequence message;
    private View view;
    private final SparseArray<Button> buttons = new SparseArray<>();
    private final List<CheckBox> items = new ArrayList<>();
    private List<ListItem> listItems;
    private DialogInterface.OnClickListener itemClickListener;

    public AlertController(Context context, DialogInterface dialogInterface, Window window) {
        super(context, dialogInterface, window);
    }

    @Override
    public void setCustomTitle(View view) {
        customTitle = view;
    }

    @Override
    public void installContent() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (customTitle != null) {
            content.addView(customTitle);
        } else if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            content.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            content.addView(messageView);
        }
        if (view != null) {
            content.addView(view);
        }
        items.clear();
        if (listItems != null) {
            for (final ListItem item : listItems) {
                CheckBox box = new CheckBox(context);
                box.setText(item.text);
                box.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(dialogInterface, item.index);
                    }
                });
                items.add(box);
                content.addView(box);
            }
        }
        for (int i = 0; i < buttons.size(); i++) {
            content.addView(buttons.valueAt(i));
        }
        window.setContentView(content);
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    @Override
    public void setForceKeyboard(boolean forceKeyboard) {
    }

    @Override
    public void setView(View view) {
        this.view = view;
    }

    /**
     * The icon id is ignored, so dialogs here show no icon; the SDK's controller shows the icon
     * with the title.
     */
    @Override
    public void setIcon(int iconId) {
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public void setButton(final int whichButton, CharSequence text, final DialogInterface.OnClickListener listener, final Message msg) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(dialogInterface, whichButton);
            } else if (msg != null) {
                Message.obtain(msg).sendToTarget();
            }
            dialogInterface.dismiss();
        });
        buttons.put(whichButton, button);
    }

    @Override
    public Button getButton(int whichButton) {
        return buttons.get(whichButton);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.cancel();
            return true;
        }
        return false;
    }

    @Override
    public android.widget.ListView getListView() {
        // Always null here, even when list items were set, because they are CheckBoxes added
        // straight to the layout; the SDK's controller hands back the ListView holding the items.
        return null;
    }

    public void setListItems(ArrayList<ListItem> listItems, DialogInterface.OnClickListener itemClickListener) {
        this.listItems = listItems;
        this.itemClickListener = itemClickListener;
    }

    /** Which list items are checked, by their place in the list. */
    public boolean[] getCheckedItems() {
        boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = items.get(i).isChecked();
        }
        return checked;
    }
}
