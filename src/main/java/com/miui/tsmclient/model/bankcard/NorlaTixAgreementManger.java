/*
 * Wraps the agreement row inside a bind-card layout by finding its checkbox and hint text, plus
 * the separate bind-info hint, once in the constructor. It exposes the checkbox state, forwards
 * listeners, and shows or hides the row and the info hint together.
 */
package com.miui.tsmclient.model.bankcard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.wearable2.R;

public class NorlaTixAgreementManger {
    private TextView mBindBankCardInfoHint;
    private final LinearLayout mNorlaTixAgreement;
    private TextView mNorlaTixAgreementHint;
    private CheckBox mCBNorlaTixAgreement;
    private ViewGroup mLayout;

    /**
     * The checkbox and hint text are looked up inside the agreement row, so the layout must
     * contain that row.
     */
    public NorlaTixAgreementManger(ViewGroup layout) {
        mLayout = layout;
        mBindBankCardInfoHint = mLayout.findViewById(R.id.tv_bind_card_info_hint);
        mNorlaTixAgreement = mLayout.findViewById(R.id.linear_norlatix_agreement);
        mNorlaTixAgreementHint = mNorlaTixAgreement.findViewById(R.id.norlatix_tv_agreement);
        mCBNorlaTixAgreement = mNorlaTixAgreement.findViewById(R.id.norlatix_cb_agreement);
    }

    public void addOnLayoutChangeListener(View.OnLayoutChangeListener listener){
        mLayout.addOnLayoutChangeListener(listener);
    }

    public boolean isChecked() {
        return mCBNorlaTixAgreement.isChecked();
    }

    public void setAgreementCheckedListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        mCBNorlaTixAgreement.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * The click listener goes on the row's hint text and not on the checkbox, so tapping the text
     * does not toggle the check state.
     */
    public void setAgreementClickListener(View.OnClickListener clickListener) {
        mNorlaTixAgreementHint.setOnClickListener(clickListener);
    }

    /**
     * Both views always get the same visibility value.
     */
    public void setVisibility(int visibility) {
        mNorlaTixAgreement.setVisibility(visibility);
        mBindBankCardInfoHint.setVisibility(visibility);
    }
}
