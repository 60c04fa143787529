/*
 * Settings row with an optional icon, a name, a description, a divider, and either a switch or an
 * arrow on the right, inflated from a fixed layout into this ConstraintLayout. The constructor
 * inflates, binds the children in initView, then applies styled attributes in setValue. Callers
 * then read or set the switch state and change the texts and icon through the setters.
 */
package com.xiaomi.wearable.common.widget.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaomi.wearable.common.widget.button.SwitchButton;
import com.xiaomi.wearable2.R;

import app.config.IdRes;

import org.jetbrains.annotations.NotNull;

/**
 * 三要素承载，其中右侧是开关控制按钮
 */
public class SetSwitchView extends ConstraintLayout {
    private SwitchButton switchButton;
    private TextView nameView;
    private TextView desView;
    private View lineView;
    private ImageView iconView;

    public SetSwitchView(Context context) {
        this(context, null);
    }

    public SetSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_switch_item, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, IdRes.styleable.SetSwitchView);
        initView();
        setValue(ta);
        ta.recycle();
    }

    private void initView() {
        switchButton = findViewById(R.id.switch_item_checkbox);
        nameView = findViewById(R.id.switch_name_tv);
        desView = findViewById(R.id.switch_des_tv);
        lineView = findViewById(R.id.switch_item_lineview);
        iconView = findViewById(R.id.switch_icon);
    }

    private void setValue(TypedArray ta) {
        if (null == ta) {
            return;
        }
        String name = ta.getString(6);
        String des = ta.getString(3);
        // The description shows only when the flag is on and the text is non-empty. A missing
        // string hides it even with the flag at its default of true.
        boolean isDesShow = ta.getBoolean(4, true);
        boolean isLineShow = ta.getBoolean(5, true);
        nameView.setText(name);
        if(isDesShow && !TextUtils.isEmpty(des)) {
            desView.setVisibility(VISIBLE);
            desView.setText(des);
        } else {
            desView.setVisibility(GONE);
        }

        if (isLineShow) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }
        // An absent drawable attribute returns null, which hides the icon.
        Drawable drawableId = ta.getDrawable(1);
        if (null != drawableId) {
            iconView.setImageDrawable(drawableId);
        } else {
            iconView.setVisibility(GONE);
        }

        // The arrow and the switch are exclusive: showing the arrow makes the switch GONE.
        // isSwitchChecked then reads a switch that is not on screen.
        boolean isShowArrow = ta.getBoolean(0, false);
        if (isShowArrow) {
            findViewById(R.id.arrow).setVisibility(VISIBLE);
            switchButton.setVisibility(GONE);
        } else {
            findViewById(R.id.arrow).setVisibility(GONE);
            switchButton.setVisibility(VISIBLE);
        }

    }


    public boolean isSwitchChecked() {
        // Returns false when the switch view was not found in the layout.
        return switchButton != null && switchButton.isChecked();
    }

    public SwitchButton getSwitch() {
        return switchButton;
    }

    public void setChecked(boolean checked) {
        if(switchButton != null) {
            switchButton.setCheckedState(checked, false, false);
        }

    }

    public void setDes_(@NotNull String des) {
        desView.setText(des);
        // Empty or null text hides the description, and any other text shows it.
        desView.setVisibility(TextUtils.isEmpty(des) ? GONE : VISIBLE);
    }

    public void setTitle_(String name) {
        nameView.setText(name);
    }

    public void setLineShow(boolean show) {
        // Hiding uses INVISIBLE, so the line keeps its space, unlike the GONE used by the
        // attribute path.
        lineView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setIcon_(Drawable icon) {
        // A non-null drawable both sets and shows the icon, undoing a hide from the attributes.
        // Null hides it.
        if (null != icon) {
            iconView.setImageDrawable(icon);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling also disables the switch, icon and line, not just the texts.
        super.setEnabled(enabled);
        nameView.setEnabled(enabled);
        desView.setEnabled(enabled);
        switchButton.setEnabled(enabled);
        iconView.setEnabled(enabled);
        lineView.setEnabled(enabled);
    }
}
