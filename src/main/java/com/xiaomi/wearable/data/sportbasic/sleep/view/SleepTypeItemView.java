/*
 * One legend row pairing an icon with a label, inflated from a fixed layout into this
 * RelativeLayout.
 */
package com.xiaomi.wearable.data.sportbasic.sleep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaomi.wearable2.R;

public class SleepTypeItemView extends RelativeLayout {
    ImageView typeImage;
    TextView typeText;

    public SleepTypeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_sleep_type_itemview, this);
    }

    /**
     * Relies on onFinishInflate having bound both child views first; before that both fields are
     * still null.
     */
    public void setItem(int resId, String text) {
        typeImage.setImageResource(resId);
        typeText.setText(text);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        typeImage = (ImageView) findViewById(R.id.item_type_img);
        typeText = (TextView) findViewById(R.id.item_type_txt);
    }
}
