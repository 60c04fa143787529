/*
 * Back side of a bank card preview that shows the card's tail number and a CVV2 field.
 * onFinishInflate looks up both text views from the inflated layout, so reset, setCardTailNo and
 * updateCvv2 can only be used after inflation. The setters return this so calls can be chained.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.wearable2.R;

public class BankCardBacksideView extends LinearLayout {
    private static final int CVV2_LENGTH = 3;
    protected TextView mCvv2;
    protected TextView mTailNo;

    public BankCardBacksideView(Context context) {
        this(context, null);
    }

    public BankCardBacksideView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BankCardBacksideView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mTailNo = (TextView) findViewById(R.id.tail_number);
        this.mCvv2 = (TextView) findViewById(R.id.cvv2);
    }

    public void reset() {
        this.mTailNo.setText("");
        this.mCvv2.setText(R.string.bind_bank_card_cvn2_default);
    }

    public BankCardBacksideView setCardTailNo(String tailNo) {
        this.mTailNo.setText(tailNo);
        return this;
    }

    public BankCardBacksideView updateCvv2(String cvv2) {
        // Null or empty input puts back the default placeholder. A value longer than three
        // characters is ignored and the previous text stays, so "1234" leaves "12" on screen.
        if (TextUtils.isEmpty(cvv2)) {
            this.mCvv2.setText(R.string.bind_bank_card_cvn2_default);
        } else if (cvv2.length() <= 3) {
            this.mCvv2.setText(cvv2);
        }
        return this;
    }
}
