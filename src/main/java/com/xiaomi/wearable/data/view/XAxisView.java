/*
 * Shows three x-axis labels in a LinearLayout inflated from layout_xaxis_view. The shorter
 * constructors chain to the three-argument form. That form reads an optional text colour, falling
 * back to the rate_title_txt_color resource, then looks up the three TextViews and applies the
 * colour. Callers then set text on the first and third labels and may hide the middle one, and
 * setTxtColor recolours all three.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaomi.wearable2.R;

public class XAxisView extends LinearLayout {

    TextView text1;
    TextView text2;
    TextView text3;

    int textColor;

    public XAxisView(Context context) {
        this(context, null);
    }

    public XAxisView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XAxisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the children at once, so the findViewById calls
        // just below already find them.
        LayoutInflater.from(context).inflate(R.layout.layout_xaxis_view, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XAxisView);
        // The colour is index 0 of the XAxisView styleable. When attrs is null or the attribute is
        // absent, the resource colour is used instead.
        textColor = a.getColor(0, getResources().getColor(R.color.rate_title_txt_color));
        a.recycle();
        text1 = findViewById(R.id.txt1);
        text2 = findViewById(R.id.txt2);
        text3 = findViewById(R.id.txt3);
        setTxtColor(textColor);
    }

    public void hideText2() {
        text2.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        // The label fields are also filled in the constructor; here they are looked up and coloured again.
        super.onFinishInflate();
        text1 = findViewById(R.id.txt1);
        text2 = findViewById(R.id.txt2);
        text3 = findViewById(R.id.txt3);

        // Reapplies the colour read in the constructor to the labels found again above.
        text1.setTextColor(textColor);
        text2.setTextColor(textColor);
        text3.setTextColor(textColor);
    }

    public void setTxtColor(int color) {
        text1.setTextColor(color);
        text2.setTextColor(color);
        text3.setTextColor(color);
    }

    public void setTxtXAxis1(String xaxis) {
        text1.setText(xaxis);
    }

    public void setTxtXAxis3(String xaxis) {
        text3.setText(xaxis);
    }

}
