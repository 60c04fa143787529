/*
 * A compound row that inflates layout_calorie_target_item into itself. It shows a TargetItem's
 * title along with either its value or its description, plus an arrow image whose visibility
 * callers control.
 */
package com.xiaomi.wearable.data.sportbasic.step;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaomi.wearable2.R;
import modules.wear.app.data.sport.model.TargetItem;

public class TargetItemView extends LinearLayout {

    private View targetContainer;
    private TextView titleView;
    private TextView rightValueView;
    private ImageView arrowRightView;
    private TextView descView;
    private ImageView arrowRightIcon;

    Context context;

    /*
    初始化
     */
    public TargetItemView(Context context) {
        // Both shorter constructors delegate to the three-argument one, which sets context and
        // inflates the layout; the assignment after the delegation stores the same value again.
        this(context, null);
        this.context = context;
    }

    public TargetItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public TargetItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_calorie_target_item, this);
        initViews();
    }

    private void initViews() {
        targetContainer = findViewById(R.id.ll_targetView);
        titleView = (TextView) findViewById(R.id.txt_title);
        rightValueView = (TextView) findViewById(R.id.txt_right_value);
        arrowRightView = (ImageView) findViewById(R.id.img_arrow_right);
        descView = (TextView) findViewById(R.id.txt_value_desc);
        // This is looked up with the same id as arrowRightView, so both fields hold the same view.
        arrowRightIcon = (ImageView) findViewById(R.id.img_arrow_right);
    }

    /*
    控制
     */
    public void setArrowVisibility(int visibility) {
        arrowRightView.setVisibility(visibility);
    }

    /**
     * item must be non-null. The value text is always set, even when it ends up hidden. An empty
     * or null desc shows the value and hides the description, and any other desc does the reverse.
     * Example: StepFragment's target item has a null desc, so its goal text is shown.
     */
    public void bindItem(TargetItem item) {
        this.titleView.setText(item.title);
        this.rightValueView.setText(item.value);
        if(TextUtils.isEmpty(item.desc)){
            descView.setVisibility(View.GONE);
            rightValueView.setVisibility(View.VISIBLE);
        }else{
            rightValueView.setVisibility(View.GONE);
            descView.setVisibility(View.VISIBLE);
            descView.setText(item.desc);
        }
    }
}
