/*
 * Title bar with a back button, a title, a description and a share button. No constructor inflates
 * a layout, so the children must come from this view's XML content. onFinishInflate finds them and
 * connects the back and share clicks to the StateListener given through
 * setOnTitleBarClickListener. Because the listener is read at click time, it can be set after
 * inflation. Clicks made while it is null are dropped. setImgShareVisible hides or shows the share
 * button by type code.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.wearable.data.util.TouchAreaExpander;
import com.xiaomi.wearable2.R;

public class DataTitleBarView2 extends RelativeLayout {
    ImageView backView;
    TextView titleView;
    TextView descView;
    ImageView shareView;
    /**
     * May be null. Each click handler checks it before calling.
     */
    private StateListener listener;

    public DataTitleBarView2(Context context) {
        super(context);
    }

    public DataTitleBarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataTitleBarView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs onFinishInflate to have run first, otherwise the text views are null.
     */
    public void setTitleAndDesc(String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backView = findViewById(R.id.img_back_white);
        titleView = findViewById(R.id.txt_date_title);
        descView = findViewById(R.id.txt_date_desc);
        shareView = findViewById(R.id.img_share);

        // A back click is reported as onBackClick.
        backView.setOnClickListener(new com.xiaomi.viewlib.banner.OnClickListener() {
            @Override
            public void onViewClick(final View v) {
                if (DataTitleBarView2.this.listener != null) {
                    DataTitleBarView2.this.listener.onBackClick();
                }
            }
        });
        // This local name hides the field, so both handlers reach the field through
        // DataTitleBarView2.this. A share click is reported as onShareClick.
        final  com.xiaomi.viewlib.banner.OnClickListener listener = new com.xiaomi.viewlib.banner.OnClickListener() {
            @Override
            public void onViewClick(final View v) {
                if (DataTitleBarView2.this.listener != null) {
                    DataTitleBarView2.this.listener.onShareClick();
                }
            }
        };
        // Enlarges the share icon's tappable area by 20 so the small icon is easier to hit.
        TouchAreaExpander.expandTouchArea(shareView, 20);
        shareView.setOnClickListener(listener);
        // The share button starts visible until setImgShareVisible says otherwise.
        shareView.setVisibility(View.VISIBLE);
    }

    /**
     * Types 11, 12, 13 and 14 hide the share button with GONE, which also frees its layout space.
     * Any other code shows it. For example, 12 hides it and 10 shows it.
     */
    public void setImgShareVisible(int type) {
        shareView.setVisibility(
                (type == 14
                        || type == 12
                        || type == 11
                        || type == 13) ? View.GONE : View.VISIBLE);
    }

    public void setOnTitleBarClickListener(StateListener listener) {
        this.listener = listener;
    }
}
