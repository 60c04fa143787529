/*
 * Inflates the bottom QR share layout and, on each measure pass, keeps the width of its outer and
 * inner boxes within bounds set by its own width. After the normal measure, it reads its own
 * measured width and the outer box's measured width, then picks a target width. That width goes
 * into the layout params of both boxes, and the view is measured once more only when either box's
 * width actually changed. onFinishInflate has to run before onMeasure, since it is what sets
 * outerLayout and innerLayout.
 */
package com.xiaomi.wearable.data.sportmodel.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.widget.imageview.RoundImageView;
import com.xiaomi.wearable2.R;

public class DataShareBottomQRView extends RelativeLayout {

    public int viewWidth;
    Context context;
    public RoundImageView qrImage;
    public RelativeLayout outerLayout;
    public RelativeLayout innerLayout;

    public DataShareBottomQRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_share_bottom_qr_view, this);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DataShareProfileView);
            typedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        qrImage = findViewById(R.id.img_qr_code);
        outerLayout = findViewById(R.id.rl_outer);
        innerLayout = findViewById(R.id.rl_inner);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();

        int currentWidth = outerLayout.getMeasuredWidth();

        int desiredWidth = currentWidth;

        // For example, with a view width of 1000px and 1dp = 3px, a box 400px wide grows to 500 +
        // 90 = 590px, one 800px wide shrinks to 1000 - 270 = 730px, and one 600px wide keeps its
        // width.
        if(currentWidth<viewWidth/2){
            //文字很短，内容太小
            desiredWidth = (int) (viewWidth/2+ DensityUtils.dp2px(30));
        } else if (currentWidth>viewWidth-DensityUtils.dp2px(90)){
            // 文字太长，超过布局了，适配一下
            desiredWidth = (int) (viewWidth-DensityUtils.dp2px(90));
        }
        // 获取父布局的布局参数
        ViewGroup.LayoutParams layoutParams = outerLayout.getLayoutParams();
        // The children are measured again below, so this pass already uses the new width.
        boolean changed = layoutParams.width != desiredWidth;
        layoutParams.width = desiredWidth;
        // 更新父布局的宽度
        if (changed) {
            outerLayout.setLayoutParams(layoutParams);
        }


        // The inner box gets the same target width as the outer box, and the cast requires it to
        // sit directly inside a RelativeLayout.
        RelativeLayout.LayoutParams fatherLayoutParams = (RelativeLayout.LayoutParams) innerLayout.getLayoutParams();
        boolean innerChanged = fatherLayoutParams.width != desiredWidth;
        fatherLayoutParams.width = desiredWidth;
        // 更新内层布局的宽度
        if (innerChanged) {
            innerLayout.setLayoutParams(fatherLayoutParams);
        }

        // Without this second pass the children would keep the sizes from the first measure, which
        // used the old box widths.
        if (changed || innerChanged) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }


    }
}
