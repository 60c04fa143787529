/*
 * Date title bar like DataDateTitleBarView, plus a container and current, month and week buttons,
 * all looked up from the declaring layout. onFinishInflate finds every child and then binds the
 * back, date and current clicks to the single TitleBarListener. The month and week buttons get no
 * click handler here and are public fields for outside code. setBtnSelectColor colors the
 * selection of those two buttons, and setCurrentVisible shows or hides the current button.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable2.R;

/**
 * Title bar whose children come from the XML this view is declared in. Every field is set in
 * onFinishInflate, so the setters require inflation to have finished.
 */
public class DataPeriodTitleBarView extends RelativeLayout {
    ImageView backView;
    TextView titleView;
    ImageView dropDownView;
    TextView descView;
    /**
     * These public fields stay null until onFinishInflate, so outside code can read them only
     * after inflation.
     */
    public StatusTableLayout container;
    public StatusTextView currentView;
    public StatusTextView monthView;
    public StatusTextView weekView;
    private TitleBarListener listener;

    public DataPeriodTitleBarView(Context context) {
        super(context);
    }

    public DataPeriodTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataPeriodTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindClicks() {
        // One shared handler, so the arrow, the title and the description all act as the same date
        // trigger.
        View.OnClickListener listener = v -> {
            // The listener is read at click time, so setOnTitleBarClickListener may be called
            // before or after inflation. While it is null, clicks are ignored.
            if (this.listener != null) {
                this.listener.onDateClick();
            }
        };
        dropDownView.setOnClickListener(listener);
        titleView.setOnClickListener(listener);
        descView.setOnClickListener(listener);
        backView.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onBackClick();
            }
        });
        // currentView has its own handler, so tapping it raises only onCurrentClick.
        currentView.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onCurrentClick();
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
        container = findViewById(R.id.st_container);
        currentView = findViewById(R.id.img_current);
        monthView = findViewById(R.id.img_month);
        weekView = findViewById(R.id.img_week);
        // Must run after the lookups above, because it dereferences those fields.
        bindClicks();
    }

    public void setBtnSelectColor(int color) {
        // The color is passed through getColorSafe first. Only the month and week buttons take it;
        // currentView is left unchanged.
        color = ColorUtil.getColorSafe(color);
        monthView.setSelectColor(color);
        weekView.setSelectColor(color);
    }

    public void setCurrentVisible(boolean currentVisible) {
        // INVISIBLE rather than GONE keeps the button's space, so the rest of the bar does not
        // shift when it hides.
        currentView.setVisibility(currentVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnTitleBarClickListener(TitleBarListener listener) {
        this.listener = listener;
    }

    /**
     * The spannable overload keeps spans set on parts of the title.
     */
    public void setTitle(SpannableStringBuilder title) {
        titleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * All three callbacks come from clicks bound in bindClicks; the month and week buttons report
     * nothing through this interface.
     */
    public interface TitleBarListener {
        void onBackClick();
        void onDateClick();
        void onCurrentClick();
    }
}
