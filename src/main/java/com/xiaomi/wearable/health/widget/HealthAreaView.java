/*
 * Abstract card base. Its constructor inflates a shared layout into this full-width, wrap-height
 * LinearLayout and fills the label, manage and tip texts from subclass string resources.
 * Subclasses add rows to itemsView in updateContent after the super call, which switches between
 * the tip and the content.
 */
package com.xiaomi.wearable.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.StringRes;

import com.xiaomi.wearable2.R;

public abstract class HealthAreaView extends LinearLayout implements View.OnClickListener {
    protected final Context context;
    protected LayoutInflater inflater;

    protected final LinearLayout contentView;
    protected TextView tipView;
    protected final LinearLayout itemsView;

    public HealthAreaView(Context context) {
        this(context, null);
    }

    public HealthAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_health_area, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // These getters run from this constructor, before a subclass's own fields are set, so they
        // must return constants, as the subclasses do.
        tipView = findViewById(R.id.mTipView);
        tipView.setText(getTipsText());

        contentView = findViewById(R.id.mContentView);
        itemsView = findViewById(R.id.mItemsView);

        // This object becomes the manage view's click listener, so subclasses see manage taps in
        // onClick.
        findViewById(R.id.mManageView).setOnClickListener(this);

        ((TextView) findViewById(R.id.mManageView)).setText(getManageText());
        ((TextView) findViewById(R.id.mLabelView)).setText(getLabel());
    }

    @StringRes
    protected abstract int getLabel();

    @StringRes
    protected abstract int getManageText();

    @StringRes
    protected abstract int getTipsText();

    @Override
    public abstract void onClick(View v);

    /**
     * Null data shows only the tip; any other value shows the content and empties itemsView, which
     * the subclass then refills.
     */
    @CallSuper
    public void updateContent(Object data) {
        if (data == null) {
            tipView.setVisibility(VISIBLE);
            contentView.setVisibility(GONE);
        } else {
            tipView.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
            itemsView.removeAllViews();
        }
    }
}
