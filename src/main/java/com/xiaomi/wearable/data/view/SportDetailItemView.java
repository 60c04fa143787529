/*
 * Displays one sport detail entry as a name line and a value line, laid out from a fixed item
 * layout inflated in the constructor. The constructor reads colors, text sizes, width and gravity
 * from XML. onFinishInflate then finds the two text views and applies those values, so the view
 * must come from XML inflation for its children to be found. bindItem fills the texts from a
 * DetailItem, and setItemGravity or bindItemWithGravity realign them afterwards.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailItem;
import com.xiaomi.wearable2.R;

/**
 * 运动详情Item View
 * 包含一个标题和一个具体数值
 */
public class SportDetailItemView extends LinearLayout {
    /**
     * Looked up in onFinishInflate and null until then, so the bind and gravity methods must not
     * run earlier.
     */
    TextView valueView;
    TextView nameView;
    View rootView;

    /**
     * Values of itemGravity, matching the integer read from attribute index 0 (default 0,
     * centered).
     */
    public static final int ALIGN_CENTER = 0;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;


    int valueColor;
    int nameColor;
    float valueSize;
    float nameSize;
    float itemWidth;
    int itemGravity;

    public SportDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_data_detail_item_view, this);
        if (attrs != null) {
            // Attribute indices in the SportDetailItemView styleable: 0 gravity, 1 item width, 2
            // name color, 3 name size, 4 value color, 5 value size. The defaults are 24 sp value
            // text, 12 sp name text and a 90 dp width, converted to pixels. Without attributes,
            // all of these stay 0.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SportDetailItemView);
            valueColor = typedArray.getColor(4, ColorUtil.getColorSafe(R.color.common_black));
            nameColor = typedArray.getColor(2, ColorUtil.getColorSafe(R.color.black_60_transparent));
            valueSize = typedArray.getDimension(5,DensityUtils.sp2px(24));
            nameSize = typedArray.getDimension(3,DensityUtils.sp2px(12));
            itemWidth = typedArray.getDimension(1,DensityUtils.dp2px( 90));
            itemGravity = typedArray.getInt(0,0);
            typedArray.recycle();
        }
    }

    /**
     * Sets both children's gravity in their existing LinearLayout params. Left alignment adds a 3
     * dp start margin to the name and right alignment a 1 dp end margin. A gravity outside the
     * three constants changes nothing.
     */
    private void updateGravity(){
        LayoutParams valueParams = ((LayoutParams) valueView.getLayoutParams());
        LayoutParams nameParams = ((LayoutParams) nameView.getLayoutParams());
        if (itemGravity == ALIGN_CENTER) {
            valueParams.gravity = Gravity.CENTER;
            nameParams.gravity = Gravity.CENTER;
        } else if (itemGravity == ALIGN_LEFT) {
            valueParams.gravity = Gravity.START;
            nameParams.gravity = Gravity.START;
            nameParams.setMargins(DensityUtils.dp2px(3), 0, 0, 0);
        } else if (itemGravity == ALIGN_RIGHT) {
            valueParams.gravity = Gravity.END;
            nameParams.gravity = Gravity.END;
            nameParams.setMargins(0, 0, DensityUtils.dp2px(1), 0);
        }
    }

    public void bindItem(DetailItem item) {
       // A value of -1 hides both lines with INVISIBLE so the cell keeps its size; otherwise the
       // name shows item.title and the value line shows item.unit.
       if (item.value==-1){
           nameView.setVisibility(INVISIBLE);
           valueView.setVisibility(INVISIBLE);
       }else {
           nameView.setVisibility(VISIBLE);
           valueView.setVisibility(VISIBLE);
           nameView.setText(item.title);
           valueView.setText(item.unit);
       }
    }

    public void bindItemWithGravity(DetailItem item,int gravity){
        // Alignment is applied before the texts, through the same path as setItemGravity.
        setItemGravity(gravity);
        if (item.value==-1){
            nameView.setVisibility(INVISIBLE);
            valueView.setVisibility(INVISIBLE);
        }else {
            nameView.setVisibility(VISIBLE);
            valueView.setVisibility(VISIBLE);
            nameView.setText(item.title);
            valueView.setText(item.unit);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        valueView = (TextView) findViewById(R.id.txt_detail_value);
        nameView = (TextView) findViewById(R.id.txt_detail_name);
        rootView = findViewById(R.id.rootView);
        valueView.setTextColor(valueColor);
        nameView.setTextColor(nameColor);
        // The sizes are already in pixels from getDimension or the converted defaults, so they are
        // applied as px to avoid scaling them a second time.
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        LayoutParams valueParams = ((LayoutParams) valueView.getLayoutParams());
        LayoutParams nameParams = ((LayoutParams) nameView.getLayoutParams());
        // Same alignment rules as updateGravity, applied once to the freshly found children.
        if (itemGravity == ALIGN_CENTER) {
            valueParams.gravity = Gravity.CENTER;
            nameParams.gravity = Gravity.CENTER;
        } else if (itemGravity == ALIGN_LEFT) {
            valueParams.gravity = Gravity.START;
            nameParams.gravity = Gravity.START;
            nameParams.setMargins(DensityUtils.dp2px(3), 0, 0, 0);

        } else if (itemGravity == ALIGN_RIGHT) {
            valueParams.gravity = Gravity.END;
            nameParams.gravity = Gravity.END;
            nameParams.setMargins(0, 0, DensityUtils.dp2px(1), 0);

        }
    }

    public void setItemGravity(int gravity){
         itemGravity = gravity;
         updateGravity();
         invalidate();
    }
}
