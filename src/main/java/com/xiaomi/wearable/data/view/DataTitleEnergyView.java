/*
 * Header showing an icon, a title and a description. Only the two-argument constructor, the one
 * used for XML, inflates the layout. onFinishInflate then binds the three children by id. The
 * one-argument constructor neither inflates nor triggers onFinishInflate, so the setters would
 * find null fields in that case. The setters take either an explicit icon and title, or a sport
 * type from which both are derived.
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
 * 卡路里类基类布局的标题
 */
public class DataTitleEnergyView extends RelativeLayout {

    ImageView iconView;
    TextView titleText;
    TextView descText;

    public DataTitleEnergyView(Context context) {
        super(context);
    }

    public DataTitleEnergyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_data_detail_title_energy,  this);
    }

    public DataTitleEnergyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The caller supplies the icon resource and the title directly, with no type lookup.
     */
    public void setIconTitleDesc(int iconRes, String title, String desc) {
        iconView.setImageResource(iconRes);
        titleText.setText(title);
        descText.setText(desc);
    }

    /**
     * The title is the type name looked up through the given context, and the icon is the selected
     * icon for the same type.
     */
    public void setTypeTitleDesc(Context context, int type, String desc) {
        iconView.setImageResource(SportTypeUtils.getSelectedIconRes(type));
        titleText.setText(SportTypeUtils.getTypeName(context, type));
        descText.setText(desc);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.img_title);
        titleText = findViewById(R.id.txt_title);
        descText = findViewById(R.id.txt_desc);
    }
}
