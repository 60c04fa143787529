/*
 * Simple header with an icon and a title. Every constructor chains to the three-argument one,
 * which inflates the layout into this view. onFinishInflate binds the children, and it runs only
 * after XML inflation. bindType derives both the icon and the localized type name from one sport
 * type. setIconAndTitle takes them directly, and bindType routes through it so the two stay
 * consistent.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable2.R;

/**
 * 简单的标题布局
 */
public class DataTitleSimpleView extends RelativeLayout {
    ImageView iconView;
    TextView titleText;

    public DataTitleSimpleView(Context context) {
        this(context, null);
    }

    public DataTitleSimpleView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public DataTitleSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_data_detail_simple_title,  this);
    }

    public void bindType(int type) {
        // Uses the localized name lookup, which needs no Context, unlike getTypeName.
        String title = SportTypeUtils.getLocalizedTypeName(type);
        setIconAndTitle(SportTypeUtils.getSelectedIconRes(type), title);
    }

    public void setIconAndTitle(int iconRes, String title) {
        iconView.setImageResource(iconRes);
        titleText.setText(title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.img_title);
        titleText = findViewById(R.id.txt_title);
    }
}
