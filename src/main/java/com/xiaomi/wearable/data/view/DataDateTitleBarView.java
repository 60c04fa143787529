/*
 * Title bar with a back arrow, a date title, a drop-down arrow and a description. Its child views
 * come from the layout XML that declares this view, because no constructor inflates anything.
 * onFinishInflate looks the children up and wires their clicks. After that, the setters fill the
 * texts and the listener receives back and date clicks.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.wearable2.R;

/**
 * 带返回按钮和日期标题的标题栏
 */
public class DataDateTitleBarView extends RelativeLayout {
    /**
     * Same as DataPeriodTitleBarView but without the current, month and week buttons.
     */
    ImageView backView;
    TextView titleView;
    ImageView dropDownView;
    TextView descView;
    private TitleBarListener listener;

    public DataDateTitleBarView(Context context) {
        super(context);
    }

    public DataDateTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataDateTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindClicks() {
        // The arrow, title and description share one handler, so all three raise onDateClick.
        View.OnClickListener listener = v -> {
            // Checked at click time, so the listener can be set at any point. While it is null,
            // clicks do nothing.
            if (this.listener != null) {
                this.listener.onDateClick();
            }
        };
        dropDownView.setOnClickListener(listener);
        titleView.setOnClickListener(listener);
        descView.setOnClickListener(listener);
        // The back arrow gets its own handler, so it raises only onBackClick and never
        // onDateClick.
        backView.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onBackClick();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backView = findViewById(R.id.img_back_white);
        titleView = findViewById(R.id.txt_date_title);
        dropDownView = findViewById(R.id.img_arrow_drop_down);
        descView = findViewById(R.id.txt_date_desc);
        // Must follow the lookups, because bindClicks dereferences these fields.
        bindClicks();
    }

    /**
     * Like the other setters, this needs onFinishInflate to have run first; before that descView
     * is still null.
     */
    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setOnTitleBarClickListener(TitleBarListener listener) {
        // Only one listener is held, so a later call replaces the earlier one.
        this.listener = listener;
    }

    /**
     * The spannable overload keeps any spans, such as colors or sizes, set on parts of the title.
     */
    public void setTitle(SpannableStringBuilder title) {
        titleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public interface TitleBarListener {
        void onBackClick();
        void onDateClick();
    }
}
