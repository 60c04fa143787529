/*
 * Front side of a bank card preview, made of a bank logo, the card number, an agreement check row
 * and an expiry date row. onFinishInflate binds every child view and then applies the digit
 * typeface to the number, so every other method needs the layout inflated first. Setters return
 * this for chaining. reset restores the checked agreement and the default date text and leaves the
 * number and logo as they are.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.xiaomi.wearable2.R;

public class BankCardFrontView extends LinearLayout {
    protected LinearLayout mAgreement;
    protected ImageView mBankLogo;
    private CheckBox mCBAgreement;
    protected BindBankCardNumTextView mCardNum;
    private TextView mTVAgreement;
    protected TextView mValidDateInput;
    protected View mValidDateLayout;

    public BankCardFrontView(Context context) {
        this(context, null);
    }

    public BankCardFrontView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BankCardFrontView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Swaps in the digit typeface for the number when one is available. A null typeface keeps the
     * number view's current font.
     */
    private void setCardNumFont() {
        Typeface miuiDigitTypeface = MiuiDigitFont.getMiuiDigitTypeface(getContext(), MiuiDigitFont.DigitType.NORMAL);
        if (miuiDigitTypeface != null) {
            this.mCardNum.setTypeface(miuiDigitTypeface);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mBankLogo = (ImageView) findViewById(R.id.bank_logo);
        this.mCardNum = (BindBankCardNumTextView) findViewById(R.id.card_num);
        this.mAgreement = (LinearLayout) findViewById(R.id.agreement);
        this.mCBAgreement = (CheckBox) findViewById(R.id.cb_agreement);
        this.mTVAgreement = (TextView) findViewById(R.id.tv_agreement);
        this.mValidDateLayout = findViewById(R.id.valid_date_layout);
        this.mValidDateInput = (TextView) findViewById(R.id.valid_date_input);
        // Runs after mCardNum is bound, because it writes to that field.
        setCardNumFont();
    }

    public void reset() {
        this.mCBAgreement.setChecked(true);
        this.mValidDateInput.setText(R.string.bind_bank_card_valid_default);
    }

    /**
     * Only the checkbox reports changes here; taps on the agreement text go to the listener given
     * to setAgreementClickListener.
     */
    public BankCardFrontView setAgreementCheckedListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.mCBAgreement.setOnCheckedChangeListener(onCheckedChangeListener);
        return this;
    }

    public BankCardFrontView setAgreementClickListener(View.OnClickListener onClickListener) {
        this.mTVAgreement.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * A hidden agreement row is GONE, so it takes up no space.
     */
    public BankCardFrontView setAgreementVisible(boolean visible) {
        int visibility = View.VISIBLE;
        if (!visible) {
            visibility = View.GONE;
        }
        this.mAgreement.setVisibility(visibility);
        return this;
    }

    /**
     * Same mapping as the agreement row: hidden is GONE.
     */
    public BankCardFrontView setValidDateVisible(boolean visible) {
        int visibility = View.VISIBLE;
        if (!visible) {
            visibility = View.GONE;
        }
        this.mValidDateLayout.setVisibility(visibility);
        return this;
    }

    public BankCardFrontView updateCardNum(String cardNum) {
        // Null or empty input clears the number. Otherwise surrounding whitespace is trimmed, so "
        // 6222 0000 " is shown as "6222 0000".
        if (TextUtils.isEmpty(cardNum)) {
            this.mCardNum.setText("");
            return this;
        }
        this.mCardNum.setText(cardNum.trim());
        return this;
    }

    public BankCardFrontView updateValidDate(String validDate) {
        // Null or empty input falls back to the same default valid-date text that reset uses.
        if (TextUtils.isEmpty(validDate)) {
            this.mValidDateInput.setText(R.string.bind_bank_card_valid_default);
        } else {
            this.mValidDateInput.setText(validDate);
        }
        return this;
    }

    /**
     * Reports the checkbox state, which reset sets back to checked.
     */
    public boolean getAgreementValue() {
        return this.mCBAgreement.isChecked();
    }

    public BankCardFrontView loadBankLogo(String logoUrl) {
        // With no URL the local loading placeholder is shown. Otherwise Picasso fetches the image
        // and sets it on the logo view when it arrives.
        if (TextUtils.isEmpty(logoUrl)) {
            this.mBankLogo.setImageDrawable(getResources().getDrawable(R.drawable.bind_bank_card_bank_logo_loading));
        } else {
            Picasso.get().load(logoUrl).into(this.mBankLogo);
        }
        return this;
    }
}
