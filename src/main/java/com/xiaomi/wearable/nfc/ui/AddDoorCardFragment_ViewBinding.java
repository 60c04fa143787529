/*
 * Binds AddDoorCardFragment's annotated fields to views in its layout and sends four clickable
 * views to onViewClicked, then undoes both in unbind. The custom layout and the protocol text are
 * each both a field and a click target, so each is looked up once and stored twice. Every listener
 * is a DebouncingOnClickListener. unbind clears the target's view fields and the listeners, and
 * may run only once.
 */
package com.xiaomi.wearable.nfc.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.nfc.view.DeviceImageView;
import com.xiaomi.wearable2.R;

public class AddDoorCardFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    /**
     * Null after unbind, which is how a second unbind call is detected.
     */
    private AddDoorCardFragment target;

    private View viewMifareLayout;

    private View viewCustomLayout;

    private View viewLockLayout;

    private View viewProtocols;

    @UiThread
    public AddDoorCardFragment_ViewBinding(final AddDoorCardFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view is not a
        // DeviceImageView.
        target.deviceImageView = Utils.findRequiredViewAsType(source, R.id.watch_iv, "field 'deviceImageView'", DeviceImageView.class);
        view = Utils.findRequiredView(source, R.id.add_door_card_custom_layout, "field 'customLayout' and method 'onViewClicked'");
        target.customLayout = view;
        viewCustomLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.protocolCheckBox = Utils.findRequiredViewAsType(source, R.id.add_door_card_check, "field 'protocolCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.add_door_card_protocols, "field 'protocolTv' and method 'onViewClicked'");
        // The view is found once for the listener and then cast to TextView for the field, so any
        // other view type with this id fails here.
        target.protocolTv = Utils.castView(view, R.id.add_door_card_protocols, "field 'protocolTv'", TextView.class);
        viewProtocols = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_door_card_mifare_layout, "method 'onViewClicked'");
        viewMifareLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_door_card_lock_layout, "method 'onViewClicked'");
        viewLockLayout = view;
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

        // The local copy lets the target's fields be cleared after the member reference has been
        // nulled.
        AddDoorCardFragment target = this.target;
        this.target = null;

        // Clearing the fragment's view fields stops it from holding views after its layout is
        // gone.
        target.deviceImageView = null;
        target.customLayout = null;
        target.protocolCheckBox = null;
        target.protocolTv = null;

        viewCustomLayout.setOnClickListener(null);
        viewCustomLayout = null;
        viewProtocols.setOnClickListener(null);
        viewProtocols = null;
        viewMifareLayout.setOnClickListener(null);
        viewMifareLayout = null;
        viewLockLayout.setOnClickListener(null);
        viewLockLayout = null;

        // The parent binding is released last.
        super.unbind();
    }
}
