/*
 * Binds the NewPayFragment views by id into the fragment's fields and routes clicks on the
 * Norlatix row, WeChat row and pay button to its onViewClicked, each through a debouncing
 * listener. The constructor must run on an inflated layout, since every lookup is required and
 * fails when an id is missing or has another view type. unbind reverses the work: it nulls each
 * bound field, detaches the three click listeners and then lets the base class clear its own
 * bindings.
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
import com.xiaomi.wearable2.R;

public class NewPayFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private NewPayFragment target;

    private View payNorlatixLayoutView;
    private View payWechatLayoutView;
    private View payBtnView;

    @UiThread
    public NewPayFragment_ViewBinding(NewPayFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType both finds and casts each view; the string names the field in the
        // error thrown when the lookup or the cast fails.
        target.payAmountTv = Utils.findRequiredViewAsType(source, R.id.pay_amount_tv, "field 'payAmountTv'", TextView.class);
        target.payCouponTv = Utils.findRequiredViewAsType(source, R.id.pay_coupon_tv, "field 'payCouponTv'", TextView.class);
        target.payFeeTv = Utils.findRequiredViewAsType(source, R.id.pay_fee_tv, "field 'payFeeTv'", TextView.class);
        target.payOrderTv = Utils.findRequiredViewAsType(source, R.id.pay_order_tv, "field 'payOrderTv'", TextView.class);
        target.payNorlatixCheck = Utils.findRequiredViewAsType(source, R.id.pay_norlatix_check, "field 'payNorlatixCheck'", CheckBox.class);
        // Views that are both fields and click targets are found once, cast for the field, and
        // kept in a member so unbind can remove their listener.
        view = Utils.findRequiredView(source, R.id.pay_norlatix_layout, "field 'payNorlatixLayout' and method 'onViewClicked'");
        target.payNorlatixLayout = Utils.castView(view, R.id.pay_norlatix_layout, "field 'payNorlatixLayout'", LinearLayout.class);
        payNorlatixLayoutView = view;
        // All three click targets share onViewClicked, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.payWechatCheck = Utils.findRequiredViewAsType(source, R.id.pay_wechat_check, "field 'payWechatCheck'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.pay_wechat_layout, "field 'payWechatLayout' and method 'onViewClicked'");
        target.payWechatLayout = Utils.castView(view, R.id.pay_wechat_layout, "field 'payWechatLayout'", LinearLayout.class);
        payWechatLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'onViewClicked'");
        target.payBtn = Utils.castView(view, R.id.pay_btn, "field 'payBtn'", TextView.class);
        payBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the member cleared first, so a repeated unbind
        // throws before touching any view.
        NewPayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.payAmountTv = null;
        target.payCouponTv = null;
        target.payFeeTv = null;
        target.payOrderTv = null;
        target.payNorlatixCheck = null;
        target.payNorlatixLayout = null;
        target.payWechatCheck = null;
        target.payWechatLayout = null;
        target.payBtn = null;

        // Removing each listener drops its reference to the fragment captured at bind time.
        payNorlatixLayoutView.setOnClickListener(null);
        payNorlatixLayoutView = null;
        payWechatLayoutView.setOnClickListener(null);
        payWechatLayoutView = null;
        payBtnView.setOnClickListener(null);
        payBtnView = null;

        super.unbind();
    }
}
