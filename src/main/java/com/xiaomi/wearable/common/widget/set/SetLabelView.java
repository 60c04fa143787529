/*
 * Section label for settings lists that inflates a text view and a divider line into this
 * LinearLayout. It sets the text and the line's visibility from styled attributes, and the line is
 * shown unless the attribute turns it off.
 */
package com.xiaomi.wearable.common.widget.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.wearable2.R;

import app.config.IdRes;

/**
 * 设置分类标签View，包含值为文字的TextView 和 值为Line的View
 */
public class SetLabelView extends LinearLayout {
    private TextView labelView;
    private View lineView;

    public SetLabelView(Context context) {
        this(context, null);
    }

    public SetLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must precede initView, and initView must precede setValue, since setValue writes
     * into the inflated children.
     */
    public SetLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_item_label, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, IdRes.styleable.SetLabelView);
        initView();
        setValue(ta);
        ta.recycle();
    }

    private void initView() {
        labelView = findViewById(R.id.label_tv);
        lineView = findViewById(R.id.label_line_view);
    }

    private void setValue(TypedArray ta) {
        if(null == ta) {
            return;
        }
        // A missing label attribute yields null, which shows as empty text.
        String label = ta.getString(1);
        boolean hasLine = ta.getBoolean(0, true);
        labelView.setText(label);
        if (hasLine) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }
    }

    public void setLineShow(boolean show) {
        // Hiding uses GONE, so the line's space is removed from the layout as well.
        lineView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        labelView.setText(title);
    }
}
