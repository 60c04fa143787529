/*
 * Settings row widget that inflates a fixed layout into itself and shows a title, an optional
 * description, a right-hand value text and an arrow, set from XML attributes or setters. The
 * constructor inflates the layout, looks up the child views and then applies the styled
 * attributes; the public setters rely on those view references. Theme switching changes the row
 * background and the title color together.
 */
package com.xiaomi.wearable.home.devices.common.device.unlockphone;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaomi.wearable2.R;

public class UnlockRightArrowView extends ConstraintLayout {
    private TextView nameText;
    private ImageView rightArrowImage;
    private TextView descText;
    private TextView rightValueText;
    private View rootView;


    public UnlockRightArrowView(Context context) {
        this(context, null);
    }

    public UnlockRightArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before initView, and initView before setValue, because setValue writes
     * into the child views; the TypedArray is recycled only after it has been fully read.
     */
    public UnlockRightArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_unlock_phone_item_set_arrow, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, platform.wear.app.R.styleable.UnlockRightArrowView);
        initView();
        setValue(typedArray);
        typedArray.recycle();
    }

    private void initView() {
        rootView = findViewById(R.id.rootView);
        nameText = findViewById(R.id.arrow_name_tv);
        rightArrowImage = findViewById(R.id.arrow_right_arrow_imgv);
        descText = findViewById(R.id.arrow_des_tv);
        rightValueText = findViewById(R.id.arrow_right_value_tv);
    }

    private void setValue(TypedArray typedArray) {
        if (typedArray == null) return;
        // Attribute indices: 0 description, 1 title, 2 arrow shown, 3 dark theme
        String name = typedArray.getString(1);
        // Without these attributes the arrow stays visible and the light theme is used.
        boolean showRight = typedArray.getBoolean(2, true);
        boolean theme = typedArray.getBoolean(3, false);
        String desc = typedArray.getString(0);

        nameText.setText(name);
        setThemeBlack(theme);

        if (!showRight) {
            rightArrowImage.setVisibility(GONE);
        }

        // An absent or empty description hides the line entirely, so rows without one take no
        // space for it.
        descText.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the title child receives the enabled state; the other children keep theirs.
        super.setEnabled(enabled);
        nameText.setEnabled(enabled);
    }

    public void setRightValue(String rightValue) {
        rightValueText.setText(rightValue);
    }

    public void setThemeBlack(boolean theme) {
        // Dark theme gives a solid dark gray background with white title text; otherwise the row
        // gets a selector drawable background with the standard setting title color.
        rootView.setBackgroundResource(theme ? R.color.common_main_dark_gray_color : R.drawable.selector_white);
        setTitleColor(theme ? R.color.common_white : R.color.setting_item_title);
    }

    public void setTitle(String title) {
        nameText.setText(title);
    }

    public void setTitleColor(@ColorRes int colorValue) {
        // -1 is treated as no color, leaving the current title color unchanged.
        if (colorValue != -1) {
            nameText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), colorValue));
        }
    }

    public void showRightIcon(boolean show){
        rightArrowImage.setVisibility(show ? VISIBLE : GONE);
    }
}
