/*
 * Binds CardManagerFragment's views. The constructor looks up the three card layouts and two
 * empty-state images by id and stores them in the fragment's fields, and it wires the three add
 * buttons to onViewClicked through debouncing listeners. unbind reverses this, clearing the fields
 * and listeners so the fragment no longer holds them.
 */
package com.xiaomi.wearable.nfc.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miui.tsmclient.ui.widget.CardImageView;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class CardManagerFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private CardManagerFragment target;

    private View transitCardAddView;
    private View doorCardAddView;
    private View bankCardAddView;

    /**
     * Each lookup is required, so a missing id or a view of the wrong type fails here, when the
     * fragment's views are bound, and not later in use.
     */
    @UiThread
    public CardManagerFragment_ViewBinding(final CardManagerFragment target, View source) {
        super(target, source);
        this.target = target;

        target.transitCardItemsLayout = Utils.findRequiredViewAsType(source, R.id.transit_card_items_layout, "field 'transitCardItemsLayout'", FrameLayout.class);
        target.doorCardItemsLayout = Utils.findRequiredViewAsType(source, R.id.door_card_items_layout, "field 'doorCardItemsLayout'", FrameLayout.class);
        target.bankCardItemsLayout = Utils.findRequiredViewAsType(source, R.id.bank_card_items_layout, "field 'bankCardItemsLayout'", FrameLayout.class);
        target.doorEmptyIv = Utils.findRequiredViewAsType(source, R.id.empty_door_iv, "field 'doorEmptyIv'", CardImageView.class);
        target.transitEmptyIv = Utils.findRequiredViewAsType(source, R.id.empty_transit_iv, "field 'transitEmptyIv'", CardImageView.class);
        transitCardAddView = Utils.findRequiredView(source, R.id.transit_card_add_btn, "method 'onViewClicked'");
        // Debouncing listeners drop rapid repeat taps, so one tap opens at most one add page.
        transitCardAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        doorCardAddView = Utils.findRequiredView(source, R.id.door_card_add_btn, "method 'onViewClicked'");
        doorCardAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        bankCardAddView = Utils.findRequiredView(source, R.id.bank_card_add_btn, "method 'onViewClicked'");
        bankCardAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * It may run only once. Clearing target first makes a second call throw instead of clearing
     * state that is already gone.
     */
    @Override
    public void unbind() {
        CardManagerFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.transitCardItemsLayout = null;
        target.doorCardItemsLayout = null;
        target.bankCardItemsLayout = null;
        target.doorEmptyIv = null;
        target.transitEmptyIv = null;

        // Listeners are removed before the stored views are dropped, so the buttons no longer call
        // back into the fragment.
        transitCardAddView.setOnClickListener(null);
        transitCardAddView = null;
        doorCardAddView.setOnClickListener(null);
        doorCardAddView = null;
        bankCardAddView.setOnClickListener(null);
        bankCardAddView = null;

        super.unbind();
    }
}
