/*
 * ECG home list item with a logo, a name, a description and an action text. The constructor
 * inflates the layout and reads resource ids and the name colour from XML attributes.
 * onFinishInflate then binds the child views and fills them, so those fields are already set when
 * bindContent reads them. setEnabled passes through to setContentEnabled, which switches the texts
 * between their normal colours and a shared disabled colour.
 */
package com.xiaomi.wearable.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.wearable2.R;


public class EcgItemView extends LinearLayout {

    @BindView(R.id.iv_ecg_item_logo)
    TextView tvEcgItemLogo;
    @BindView(R.id.tv_ecg_item_name)
    TextView tvEcgItemName;
    @BindView(R.id.tv_ecg_item_desc)
    TextView tvEcgItemDesc;
    @BindView(R.id.tv_ecg_item_action)
    TextView tvEcgItemAction;

    /**
     * These field initializers run right after the superclass constructor and before the layout is
     * inflated.
     */
    private int disabledColor = getResources().getColor(R.color.black_20_transparent);
    private int textColor = getResources().getColor(R.color.common_textcolor_1);

    @DrawableRes
    private int logoResId;
    @StringRes
    private int nameResId;
    @androidx.annotation.ColorRes
    private int colorAttr;
    @StringRes
    private int descResId;
    @StringRes
    private int actionResId;

    public EcgItemView(Context context) {
        this(context, null);
    }

    public EcgItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ResourceAsColor")
    public EcgItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ecg_home_item_view, this);
        // Values are read by their position in the styleable array, and each one defaults to 0
        // when its attribute is missing.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EcgItemView);
        logoResId = typedArray.getResourceId(2, 0);
        nameResId = typedArray.getResourceId(3, 0);
        // getColor returns the resolved colour value, not an id; setContentEnabled applies it to
        // the name when enabled, and an unset attribute gives 0.
        colorAttr = typedArray.getColor(4, 0);
        descResId = typedArray.getResourceId(1, 0);
        actionResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
    }

    /**
     * Runs only from onFinishInflate, after the views are bound. The text colours set here are
     * replaced whenever setEnabled calls setContentEnabled.
     */
    @SuppressLint("ResourceAsColor")
    private void bindContent() {
        tvEcgItemLogo.setBackgroundResource(logoResId);
        tvEcgItemName.setText(nameResId);
        tvEcgItemName.setTextColor(R.color.black_20_transparent);
        tvEcgItemDesc.setText(descResId);
        tvEcgItemDesc.setTextColor(R.color.selector_ecg_common);
        tvEcgItemAction.setText(actionResId);
        tvEcgItemAction.setTextColor(R.color.selector_ecg_common);
    }

    @SuppressLint("ResourceAsColor")
    public void setContentEnabled(boolean enabled){
        tvEcgItemLogo.setEnabled(enabled);
        tvEcgItemName.setTextColor(enabled ? colorAttr: disabledColor);
        tvEcgItemDesc.setTextColor(enabled ? textColor : disabledColor);
        tvEcgItemAction.setTextColor(enabled ? textColor : disabledColor);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before bindContent and before any setter runs, because the view fields
        // are null until this point.
        ButterKnife.bind(this, this);
        bindContent();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setContentEnabled(enabled);
    }

    public void setItemAction(@StringRes int actionId){
        tvEcgItemAction.setText(actionId);
    }

    public void setItemDesc(@StringRes int getDescId){
        tvEcgItemDesc.setText(getDescId);
    }
}
