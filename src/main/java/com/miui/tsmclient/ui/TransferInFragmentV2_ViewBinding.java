/*
 * Connects a TransferInFragmentV2 to its layout. The constructor looks up six views by id, stores
 * them in the fragment's fields, and sends taps on both the pay button and the protocols text to
 * the fragment's single onViewClicked handler. The two clickable views are also kept here so that
 * unbind can detach their listeners. unbind must run only once, after the constructor; it clears
 * every field the constructor set and then calls the superclass unbind.
 */
package com.miui.tsmclient.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.nfc.view.DeviceImageView;
import com.xiaomi.wearable.nfc.view.InnerCardImageView;
import com.xiaomi.wearable2.R;

public class TransferInFragmentV2_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private TransferInFragmentV2 target;
    /**
     * Held only so that unbind can remove the click listeners; the fragment's own fields are
     * cleared separately in unbind.
     */
    private View mBtnPayView;
    private View mTvProtocolsView;

    @UiThread
    public TransferInFragmentV2_ViewBinding(final TransferInFragmentV2 target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup is required, so a layout without the id fails at bind time instead of
        // leaving a null field.
        target.watchIv = Utils.findRequiredViewAsType(source, R.id.watch_iv, "field 'watchIv'", DeviceImageView.class);
        target.cardDetailIv = Utils.findRequiredViewAsType(source, R.id.card_detail_iv, "field 'cardDetailIv'", InnerCardImageView.class);
        View view = Utils.findRequiredView(source, R.id.transfer_in_ok_tv, "field 'mBtnPay' and method 'onViewClicked'");
        target.mBtnPay = Utils.castView(view, R.id.transfer_in_ok_tv, "field 'mBtnPay'", TextView.class);
        this.mBtnPayView = view;
        // The debouncing listener drops a tap that follows another too closely, so a single press
        // does not start the pay action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.card_intro_chk_contracts, "field 'mCheckBox'", CheckBox.class);
        View view2 = Utils.findRequiredView(source, R.id.card_intro_tv_protocols, "field 'mTvProtocols' and method 'onViewClicked'");
        target.mTvProtocols = Utils.castView(view2, R.id.card_intro_tv_protocols, "field 'mTvProtocols'", TextView.class);
        this.mTvProtocolsView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mProtocolsLayout = Utils.findRequiredViewAsType(source, R.id.nextpay_card_intro_ll_protocols, "field 'mProtocolsLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        final TransferInFragmentV2 target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.watchIv = null;
        target.cardDetailIv = null;
        target.mBtnPay = null;
        target.mCheckBox = null;
        target.mTvProtocols = null;
        target.mProtocolsLayout = null;
        this.mBtnPayView.setOnClickListener(null);
        this.mBtnPayView = null;
        this.mTvProtocolsView.setOnClickListener(null);
        this.mTvProtocolsView = null;
        super.unbind();
    }
}
