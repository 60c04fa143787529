/*
 * Settings row with a title, optional description, right-side value text, arrow icon, red dot and
 * divider, inflated from a fixed layout into this ConstraintLayout. The constructor inflates,
 * binds the children in initView, then applies styled attributes in setValue. setValue calls
 * setThemeBlack first, so a right-value color from the attributes is applied later and wins over
 * the theme color. Public setters adjust the same children afterwards, and setEnabled forwards the
 * enabled state to the text views.
 */
package com.xiaomi.wearable.common.widget.set;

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
import androidx.core.content.ContextCompat;

import com.xiaomi.wearable2.R;

import app.config.IdRes;

import org.jetbrains.annotations.NotNull;

/**
 * 三要素承载，其中右侧有箭头标记
 */
public class SetRightArrowView extends ConstraintLayout {
    private TextView title_;
    /**
     * Protected, so subclasses can reach the description view directly.
     */
    protected TextView des_;
    private View line_;
    private TextView rightValue_;
    private ImageView rightImgV;
    private View rightRedPoint_;
    private View rootView_;

    public SetRightArrowView(Context context) {
        this(context, null);
    }

    public SetRightArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetRightArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_item_set_arrow, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, IdRes.styleable.SetRightArrowView);
        initView();
        setValue(ta);
        ta.recycle();
    }

    private void initView() {
        rootView_ = findViewById(R.id.rootView);
        title_ = findViewById(R.id.arrow_name_tv);
        des_ = findViewById(R.id.arrow_des_tv);
        line_ = findViewById(R.id.arrow_item_lineview);
        rightImgV = findViewById(R.id.arrow_right_arrow_imgv);
        rightValue_ = findViewById(R.id.arrow_right_value_tv);
        rightRedPoint_ = findViewById(R.id.arrow_right_red_point);
    }

    private void setValue(TypedArray ta) {
        if(null == ta) {
            return;
        }
        String title = ta.getString(3);
        String des = ta.getString(0);
        boolean isDesShow = ta.getBoolean(1, false);
        boolean isLineShow = ta.getBoolean(2, true);
        boolean isRightValue = ta.getBoolean(5, false);
        boolean isRightShow = ta.getBoolean(4, true);
        boolean isRedPointShow = ta.getBoolean(7, false);
        boolean isThemeBlack = ta.getBoolean(8, false);
        // -1 stands for no color given. setRightValueTextColor then does nothing, leaving the
        // theme color in place.
        int rightValueColorId = ta.getResourceId(6, -1);
        title_.setText(title);
        // Must run before the right-value color below, or the theme color would overwrite the
        // attribute's color.
        setThemeBlack(isThemeBlack);
        if(isDesShow) {
            des_.setVisibility(VISIBLE);
            des_.setText(des);
        } else {
            des_.setVisibility(GONE);
        }

        if (isLineShow) {
            line_.setVisibility(VISIBLE);
        } else {
            line_.setVisibility(GONE);
        }
        if (isRightValue) {
            rightValue_.setVisibility(VISIBLE);
            setRightValueTextColor(rightValueColorId);
        } else {
            rightValue_.setVisibility(GONE);
        }

        // The arrow is only hidden here, never forced visible. When the attribute is true, the
        // layout's own visibility stays in effect.
        if (!isRightShow) {
            rightImgV.setVisibility(GONE);
        }

        if(isRedPointShow) {
            rightRedPoint_.setVisibility(VISIBLE);
        } else  {
            rightRedPoint_.setVisibility(GONE);
        }

    }

    public void showRightIcon(boolean isShow) {
        rightImgV.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setDes(@NotNull String content) {
        des_.setText(content);
        // An empty or null string hides the description, and any other text shows it.
        des_.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }

    public void setTitle(String title) {
        title_.setText(title);
    }

    public void setRightValue(String value) {
        // Always makes the value visible, even when the attributes hid it.
        rightValue_.setVisibility(VISIBLE);
        rightValue_.setText(value);
    }

    public String getRightValue() {
        // Returns the shown text with surrounding whitespace trimmed.
        return rightValue_.getText().toString().trim();
    }

    public TextView getRightValueView() {
        return rightValue_;
    }

    public void setLineShow(boolean show) {
        // Hiding uses INVISIBLE, which keeps the line's space. The attribute path uses GONE
        // instead.
        line_.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRedPointShow(boolean show) {
        rightRedPoint_.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRightValueTextColor(@ColorRes int color) {
        // -1 is treated as no color and leaves the current text color unchanged.
        if (color != -1) {
            rightValue_.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }
    public void setTitleColor(@ColorRes int color) {
        if (color != -1) {
            title_.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }

    public void setThemeBlack(boolean isBlack) {
        // Switches the background, title, value and divider between a dark and a light set of
        // resources. The description and red dot keep their look.
        rootView_.setBackgroundResource(isBlack ? R.color.common_main_dark_gray_color : R.drawable.selector_white);
        setTitleColor(isBlack ? R.color.common_white : R.color.setting_item_title);
        setRightValueTextColor(isBlack ? R.color.common_white : R.color.setting_item_second);
        line_.setBackgroundResource(isBlack ? R.color.white_15_transparent : R.drawable.layer_divider_line);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the three text views follow the enabled state. The arrow, line and red dot keep
        // theirs.
        super.setEnabled(enabled);
        title_.setEnabled(enabled);
        des_.setEnabled(enabled);
        rightValue_.setEnabled(enabled);
    }
}
