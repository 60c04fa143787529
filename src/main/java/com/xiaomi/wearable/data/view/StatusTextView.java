/*
 * Draws a selectable tab as an icon centered at the top with optional text below, choosing the
 * icon and the text color from selectType. Attributes supply the initial state, both colors, both
 * icon resources and the text; setSelectType and setSelectColor change the state and redraw.
 * StatusTableLayout reads and writes selectType and selectColor directly.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable2.R;

public class StatusTextView extends View {
    private Paint paint;

    private Context context;

    public String text;

    public static final int SELECT_TYPE_UNSELECTED = 0;
    public static final int SELECT_TYPE_SELECTED = 1;

    public int selectType = SELECT_TYPE_UNSELECTED;
    public int selectColor;
    public int unselectColor;
    public int selectIcon;
    public int unselectIcon;

    public StatusTextView(Context context) {
        // Both shorter constructors chain into the three-argument one, so attributes are read
        // there; context is stored only afterwards.
        this(context, null);
        this.context = context;
    }

    public StatusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public StatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indices in the StatusTextView styleable: 0 selected icon, 1 selected color, 2 initial
        // select type, 3 text, 4 unselected icon, 5 unselected color. The icons default to the
        // data_current_select and data_current_unselect drawables.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StatusTextView);
        selectType = array.getInteger(2, SELECT_TYPE_UNSELECTED);
        selectColor = array.getColor(1, ColorUtil.getColorSafe(R.color.common_white));
        unselectColor = array.getColor(5, ColorUtil.getColorSafe(R.color.white_60_transparent));
        selectIcon = array.getResourceId(0,R.drawable.data_current_select);
        unselectIcon = array.getResourceId(4,R.drawable.data_current_unselect);
        text = array.getString(3);
        array.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtils.dp2px( 12));
        // Initial color only; onDraw sets the color again from selectType on every frame.
        paint.setColor(selectType == SELECT_TYPE_SELECTED ? selectColor : unselectColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap;
        if (selectType == SELECT_TYPE_SELECTED) {
            // The icon is decoded from resources on every draw.
            bitmap = BitmapFactory.decodeResource(getResources(),selectIcon);
            paint.setColor(selectColor);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(),unselectIcon);
            paint.setColor(unselectColor);
        }
        // Centers the icon horizontally at the top using integer division; for example, a 100 px
        // wide view with a 40 px icon draws it at x 30.
        canvas.drawBitmap(bitmap,(getWidth() - bitmap.getWidth())/2,0,paint);
        if (!TextUtils.isEmpty(text)){
            float x = getWidth()/2;
            // The text is centered on x through the CENTER alignment, with its baseline 10 dp
            // below the bottom of the icon.
            float y = bitmap.getHeight()+DensityUtils.dp2px( 10);

            canvas.drawText(text, x, y,paint);
        }

    }


    public void setSelectColor(int color) {
        this.selectColor = color;
        invalidate();
    }

    public void setSelectType(int type) {
        this.selectType = type;
        invalidate();
    }

}
