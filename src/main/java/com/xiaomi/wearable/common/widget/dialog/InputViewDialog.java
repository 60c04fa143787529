/*
 * Chains setters that write into an MLAlertDialog.Builder and into a single-line EditText owned by
 * this class. Title and tips go to the builder, while hint and input type go straight to the
 * field. show then adds the field as the dialog's padded custom view, wires both buttons, and
 * creates and shows the dialog.
 */
package com.xiaomi.wearable.common.widget.dialog;

import android.content.Context;
import android.widget.EditText;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable2.R;

/**
 * A dialog with a title, an optional tip line and one text field; confirm hands the entered text
 * to the listener. Built on MLAlertDialog.Builder.
 */
public class InputViewDialog {
    private final Context context;
    private final MLAlertDialog.Builder builder;
    private final EditText editText;
    private OnInputFinishListener listener;

    public InputViewDialog(Context context) {
        this.context = context;
        this.builder = new MLAlertDialog.Builder(context);
        this.editText = new EditText(context);
        editText.setSingleLine(true);
    }

    public InputViewDialog setTitle(int titleId) {
        return setTitle(context.getText(titleId));
    }

    public InputViewDialog setTitle(CharSequence title) {
        builder.setTitle3(title);
        return this;
    }

    public InputViewDialog setTips(int tipsId) {
        builder.setMessage(context.getText(tipsId));
        return this;
    }

    public InputViewDialog setHint(CharSequence hint) {
        editText.setHint(hint);
        return this;
    }

    public InputViewDialog setInputType(int type) {
        editText.setInputType(type);
        return this;
    }

    public InputViewDialog setOnFinishListener(OnInputFinishListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shares the one listener slot with setOnFinishListener, so whichever is called last wins.
     */
    public InputViewDialog setOnConfirmListener(OnInputFinishListener listener) {
        return setOnFinishListener(listener);
    }

    public MLAlertDialog show() {
        // 20 dp converted to pixels, used for the field's left and right padding only.
        int padding = DensityUtils.dpToPx(context, 20.0f);
        // The positive slot carries the common_cancel text and only dismisses. The negative slot
        // carries common_confirm and is the one that reports the text.
        builder.setCustomViewPadding(editText, padding, 0, padding, 0)
                .setPositiveButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                .setNegativeButton(R.string.common_confirm, (dialog, which) -> {
                    // The listener is read at click time, so it may be set after show. It receives
                    // the field's current content, an empty string when nothing was typed.
                    if (listener != null) {
                        listener.onFinish(editText.getText().toString());
                    }
                    dialog.dismiss();
                });
        // Each call creates a new dialog from the same builder and the same EditText.
        MLAlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public MLAlertDialog showDialog() {
        return show();
    }

    public interface OnInputFinishListener {
        void onFinish(String inputText);
    }
}
