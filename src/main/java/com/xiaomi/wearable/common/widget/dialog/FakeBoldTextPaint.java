/*
 * Copies an existing TextPaint and intercepts fake-bold requests. When bold is requested and
 * FontUtils.useBoldTypeface allows it for the view's context, the owning MLTextView switches to
 * Typeface.DEFAULT_BOLD instead of setting the paint's flag.
 */
package com.xiaomi.wearable.common.widget.dialog;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.xiaomi.wearable.common.util.FontUtils;

public class FakeBoldTextPaint extends TextPaint {
    private MLTextView textView;

    public FakeBoldTextPaint(MLTextView textView, TextPaint p) {
        super(p);
        this.textView = textView;
    }

    @Override
    public void setFakeBoldText(boolean fakeBoldText) {
        if (fakeBoldText && FontUtils.useBoldTypeface(textView.getContext())) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            super.setFakeBoldText(fakeBoldText);
        }
    }
}
