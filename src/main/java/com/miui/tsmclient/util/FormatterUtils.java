/*
 * Maps each input field type to one shared Formatter and attaches it to an EditText through a
 * TextWatcher, so every edit is reformatted in place right after it happens. The static clean runs
 * the same type's clean on a plain string, giving the content without separators or invalid
 * characters.
 */
package com.miui.tsmclient.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * The formatters of the bank card input items by type: what is typed is laid out as it is edited,
 * and clean gives the content without its layout.
 */
public class FormatterUtils {

    /**
     * Each constant holds one formatter instance, shared by every EditText given that type.
     */
    public enum FormatterType {
        CARD_NUM(new CommonNumberFormatter()),
        VALID_DATE(new ValidDateFormatter()),
        STAR(new StarFormatter());

        private final Formatter mFormatter;

        FormatterType(Formatter formatter) {
            mFormatter = formatter;
        }
    }

    public static String clean(String content, FormatterType type) {
        return type.mFormatter.clean(content);
    }

    public static void setFormatter(EditText editText, final FormatterType type) {
        editText.addTextChangedListener(new TextWatcher() {
            private boolean mFormatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // format edits the Editable, which fires afterTextChanged again from inside this
                // call; the flag makes that nested call return at once instead of recursing.
                if (!mFormatting) {
                    mFormatting = true;
                    type.mFormatter.format(editable);
                    mFormatting = false;
                }
            }
        });
    }
}
