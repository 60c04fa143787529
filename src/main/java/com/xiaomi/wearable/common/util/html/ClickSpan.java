/*
 * Span that hands each click on its text to the given ClickListener and draws that text underlined
 * in the common_btn_normal_dark_bg_color resource; its package-private constructor limits creation
 * to this package, as in HtmlUtils.
 */
package com.xiaomi.wearable.common.util.html;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable2.R;

public class ClickSpan extends ClickableSpan {
    private ClickListener listener;

    ClickSpan(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        this.listener.onClicked(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // super.updateDrawState runs first, so this color replaces the default link color it sets.
        ds.setColor(WearableApplication.getInstance().getResources().getColor(R.color.common_btn_normal_dark_bg_color));
        ds.setUnderlineText(true);
    }

    public interface ClickListener {
        void onClicked(View view);
    }
}
