/*
 * Inflates a logo with a title and resizes both from this view's XML attributes. The constructor
 * reads the logo size (default 25dp) and the title size (default 12sp) and stores them.
 * onFinishInflate then applies them to the child views it finds. When attrs is null both sizes
 * stay 0.
 */
package com.xiaomi.wearable.data.sportmodel.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable2.R;

public class ShareLogoContainer extends RelativeLayout {


    private Context context;
    private ImageView logoView;
    private TextView titleView;
    private float titleTextSize;

    private int logoSize;

    public ShareLogoContainer(Context context) {
        this(context, null);
    }

    public ShareLogoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareLogoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_share_logo_container, this);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShareLogoContainer);
            // Styleable index 1 is the title text size and index 0 the logo size. getDimension
            // returns both in pixels.
            titleTextSize = typedArray.getDimension(1, DensityUtils.sp2px(12));
            logoSize = (int) typedArray.getDimension(0, DensityUtils.dp2px(25));
            typedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        logoView = findViewById(R.id.logoView);
        titleView = findViewById(R.id.txt_title);
        //修改logo尺寸
        LayoutParams layoutParams = (LayoutParams) logoView.getLayoutParams();
        // The logo is forced to a square, logoSize on each side, whatever the layout file
        // declares.
        layoutParams.width = layoutParams.height = logoSize;
        logoView.setLayoutParams(layoutParams);

        // The unit is given as pixels because titleTextSize is already converted, and the default
        // sp unit would scale it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
    }
}
