/*
 * register turns off showing the soft input on focus for a field. It also adds a focus listener
 * that hides any soft keyboard already open when the field gains focus.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keeps the system soft keyboard away from the secure input fields: a registered field that gains
 * focus closes it, so only the secure keyboard takes the digits.
 */
public final class SafeKeyboard {

    private SafeKeyboard() {
    }

    public static void register(final EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        // This replaces any focus listener the field had before.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });
    }
}
