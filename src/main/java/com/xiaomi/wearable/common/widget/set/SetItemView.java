/*
 * Settings row that inflates a fixed layout into this ConstraintLayout, then fills its left icon,
 * name, description and right image from styled attributes. The constructor must inflate before
 * initView looks the children up. setValue must run after initView because it writes into those
 * children. The public setters later change the same views.
 */
package com.xiaomi.wearable.common.widget.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaomi.wearable2.R;

import app.config.IdRes;

import org.jetbrains.annotations.NotNull;

/**
 * 三要素承载
 */
public class SetItemView extends ConstraintLayout {
    private ImageView leftImage;
    private TextView nameView;
    private TextView desView;
    private ImageView rightImage;
    private ConstraintLayout rootLayout;

    public SetItemView(Context context) {
        this(context, null);
    }

    public SetItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_set_item, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, IdRes.styleable.SetItemView);
        initView();
        setValue(ta);
        ta.recycle();
    }

    private void initView() {
        leftImage = findViewById(R.id.set_left_imgv);
        nameView = findViewById(R.id.set_name_tv);
        desView = findViewById(R.id.set_des_tv);
        rightImage = findViewById(R.id.set_right_imgv);
        rootLayout = findViewById(R.id.set_root_layout);
    }

    private void setValue(TypedArray ta) {
        if (null == ta) {
            return;
        }
        String name = ta.getString(5);
        String des = ta.getString(4);
        // Padding is applied only when both sizes are given, with -1 marking an absent attribute.
        // The left value is reused for the right and the top value for the bottom.
        int top = ta.getDimensionPixelSize(2, -1);
        int left = ta.getDimensionPixelSize(1, -1);
        boolean isShow = ta.getBoolean(3, true);
        if(!isShow) {
            rightImage.setVisibility(View.GONE);

        }
        if(-1 != top && -1 != left) {
            rootLayout.setPadding(left, top, left, top);

        }
        // A resource id of 0 means no icon was set, so the icon view is hidden rather than left
        // blank.
        int resId = ta.getResourceId(0, 0);
        if(0 == resId) {
            leftImage.setVisibility(View.GONE);
        } else {
            leftImage.setImageResource(resId);
        }
        nameView.setText(name);
        desView.setText(des);

    }

    /**
     * A nonzero drawable id shows the icon and 0 hides it, so this call can bring back an icon the
     * attributes hid.
     */
    public void setLeft_(int id) {
        if (id != 0) {
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setImageResource(id);
        } else {
            leftImage.setVisibility(View.GONE);
        }
    }

    public void setDes(@NotNull String des) {
        desView.setText(des);
    }

    public void setTitle(String title) {
        nameView.setText(title);
    }
}
