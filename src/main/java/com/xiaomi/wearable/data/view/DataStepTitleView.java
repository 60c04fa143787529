/*
 * Header for the step-detail screen. Every constructor inflates the same layout into this view,
 * and onFinishInflate looks up the icon, count, unit and description children. bindData then fills
 * them in one call. The framework calls onFinishInflate only after XML inflation, so the
 * one-argument constructor calls it itself. The XML constructors rely on the framework's call.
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
 * 步数日视图的顶部icon加描述文案布局
 */
public class DataStepTitleView extends RelativeLayout {

    /**
     * These stay null until onFinishInflate runs, and bindData depends on them.
     */
    ImageView iconView;
    TextView countText;
    TextView unitText;
    TextView descText;

    public DataStepTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_step_detail_top,  this);
        // Building the view in code never triggers onFinishInflate, so it is called here to set
        // the fields before bindData can be used.
        onFinishInflate();
    }

    public DataStepTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_step_detail_top,  this);
    }

    public DataStepTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_step_detail_top,  this);
    }

    public void bindData(int type, String count, String unit, String tips) {
        // The icon comes from the sport type. The count, unit and tips strings are shown as given.
        iconView.setImageResource(SportTypeUtils.getSelectedIconRes(type));
        countText.setText(count);
        unitText.setText(unit);
        descText.setText(tips);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.img_sport_type);
        countText = findViewById(R.id.txt_step_count);
        unitText = findViewById(R.id.txt_step_unit);
        descText = findViewById(R.id.txt_step_desc);
    }
}
