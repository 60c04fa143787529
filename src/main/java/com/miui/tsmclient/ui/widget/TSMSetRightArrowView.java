/*
 * A settings row built on SetRightArrowView that hides the right arrow icon and shows a tappable,
 * colored value label instead. onFinishInflate styles the label and attaches any listener stored
 * before then, while the two setters update the label later. Both setters need the view to have
 * finished inflating, since the label is looked up only in onFinishInflate.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable2.R;

public class TSMSetRightArrowView extends SetRightArrowView {
    private View.OnClickListener mOnClickListener;
    private boolean mRightValueEnabled;
    private TextView mRightValueTv;

    public TSMSetRightArrowView(Context context) {
        super(context);
        this.mRightValueEnabled = true;
    }

    public TSMSetRightArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mRightValueEnabled = true;
    }

    public TSMSetRightArrowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mRightValueEnabled = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showRightIcon(false);
        this.mRightValueTv = (TextView) findViewById(R.id.arrow_right_value_tv);
        this.mRightValueTv.setText(R.string.nextpay_more_settings_copy_no);
        Resources resources = getContext().getResources();
        this.mRightValueTv.setPadding((int) resources.getDimension(R.dimen.nextpay_preference_value_shape_padding_left), (int) resources.getDimension(R.dimen.nextpay_preference_value_shape_padding_top), (int) resources.getDimension(R.dimen.nextpay_preference_value_shape_padding_right), (int) resources.getDimension(R.dimen.nextpay_preference_value_shape_padding_bottom));
        this.mRightValueTv.setTextColor(getContext().getResources().getColorStateList(R.color.blue_text_selector));
        // Applies any visibility chosen before inflation; the flag is true by default in every
        // constructor.
        this.mRightValueTv.setVisibility(this.mRightValueEnabled ? View.VISIBLE : View.GONE);
        // A listener stored before inflation is attached here; the lambda reads the field at click
        // time, so a later replacement takes effect.
        if (this.mOnClickListener != null) {
            this.mRightValueTv.setOnClickListener(view -> {
                TSMSetRightArrowView.this.mOnClickListener.onClick(view);
            });
        }
        // Recolors the inherited des_ text view.
        this.des_.setTextColor(getResources().getColor(R.color.black_60_transparent));
    }

    public void setOnRightValueClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        this.mRightValueTv.setOnClickListener(view -> {
            TSMSetRightArrowView.this.mOnClickListener.onClick(view);
        });
    }

    /**
     * Uses GONE rather than INVISIBLE so the hidden label frees its space in the row.
     */
    public void setRightValueEnabled(boolean enabled) {
        this.mRightValueEnabled = enabled;
        this.mRightValueTv.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
