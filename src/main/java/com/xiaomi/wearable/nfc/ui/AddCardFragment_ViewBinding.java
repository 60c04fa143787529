/*
 * Wires the four clickable option views of AddCardFragment to its single onViewClicked handler,
 * and removes that wiring again. The constructor looks up each view by id and keeps a reference so
 * that unbind can detach the listener. unbind may run only once, because a second call throws.
 * Each listener is a DebouncingOnClickListener, which ignores a repeat click that arrives before
 * the first one has been handled, so a double tap does not start a flow twice.
 */
package com.xiaomi.wearable.nfc.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class AddCardFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    /**
     * Non-null only between construction and unbind, so it also serves as the flag that detects a
     * repeated unbind.
     */
    private AddCardFragment target;

    private View viewSelectBankCard;

    private View viewSelectClose;

    private View viewSelectDoorCard;

    private View viewSelectTransCard;

    @UiThread
    public AddCardFragment_ViewBinding(final AddCardFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the inflated layout, and the string
        // names this binding in that error.
        view = Utils.findRequiredView(source, R.id.select_trans_card_layout, "method 'onViewClicked'");
        viewSelectTransCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_bank_card_layout, "method 'onViewClicked'");
        viewSelectBankCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_door_card_layout, "method 'onViewClicked'");
        viewSelectDoorCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_close_btn, "method 'onViewClicked'");
        viewSelectClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the views, so a second unbind call fails at the check above instead of
        // reaching the nulled view fields.
        target = null;

        viewSelectTransCard.setOnClickListener(null);
        viewSelectTransCard = null;
        viewSelectBankCard.setOnClickListener(null);
        viewSelectBankCard = null;
        viewSelectDoorCard.setOnClickListener(null);
        viewSelectDoorCard = null;
        viewSelectClose.setOnClickListener(null);
        viewSelectClose = null;

        // The parent binding is released last, after this class's own listeners.
        super.unbind();
    }
}
