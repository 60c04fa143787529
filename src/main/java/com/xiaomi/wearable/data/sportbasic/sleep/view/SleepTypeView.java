/*
 * Legend listing the sleep stages, each as a SleepTypeItemView. A boolean from the view's styled
 * attributes decides between an awake row and a daytime-sleep row. onFinishInflate sets every
 * row's icon and label and an initial visibility, and bindSleepTypes later recomputes visibility
 * from one sleep entry.
 */
package com.xiaomi.wearable.data.sportbasic.sleep.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.xiaomi.wearable.data.sportbasic.sleep.SleepFragment;
import com.xiaomi.wearable2.R;

import app.fitness.daily.cache.SleepEntry2;

public class SleepTypeView extends LinearLayout {
    SleepTypeItemView deepSleepItem;
    SleepTypeItemView slumberItem;
    SleepTypeItemView eyeMoveItem;
    SleepTypeItemView wakeItem;
    SleepTypeItemView daySleepItem;
    View topLine;
    Context context;
    /**
     * First attribute of the SleepTypeView styleable, false when absent; it also decides whether
     * topLine is shown.
     */
    Boolean featureEnabled;

    public SleepTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_sleep_type_view, this);

        TypedArray ta = context.obtainStyledAttributes(attrs, modules.shared.wear.R.styleable.SleepTypeView);
        featureEnabled = ta.getBoolean(0, false);
        ta.recycle();
    }

    public void bindSleepTypes(SleepEntry2 sleepItem) {
        // Every row is reset to visible first so rows hidden for a previous entry do not stay
        // hidden; a null entry leaves all five showing.
        deepSleepItem.setVisibility(VISIBLE);
        slumberItem.setVisibility(VISIBLE);
        eyeMoveItem.setVisibility(VISIBLE);
        wakeItem.setVisibility(VISIBLE);
        daySleepItem.setVisibility(VISIBLE);
        if (sleepItem == null) {
            return;
        }
        // Deep and light durations are tested for zero, while REM, awake and day durations are
        // tested for null.
        if (sleepItem.deepDuration == 0) {
            deepSleepItem.setVisibility(GONE);
        }
        if (sleepItem.lightDuration == 0) {
            slumberItem.setVisibility(GONE);
        }
        if (sleepItem.remDuration == null) {
            eyeMoveItem.setVisibility(GONE);
        }
        // With the flag on, the awake row can show and the day-sleep row is always hidden; with it
        // off the reverse holds.
        if (sleepItem.awakeDuration == null || !featureEnabled) {
            wakeItem.setVisibility(GONE);
        }
        if (sleepItem.dayDuration == null || featureEnabled) {
            daySleepItem.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        deepSleepItem = (SleepTypeItemView) findViewById(R.id.item_deep_sleep);
        slumberItem = (SleepTypeItemView) findViewById(R.id.item_slumber);
        eyeMoveItem = (SleepTypeItemView) findViewById(R.id.item_eye_move);
        wakeItem = (SleepTypeItemView) findViewById(R.id.item_wake);
        daySleepItem = (SleepTypeItemView) findViewById(R.id.item_day_sleep);
        topLine = findViewById(R.id.top_line);

        deepSleepItem.setItem(R.drawable.ic_sleep_deep_block, context.getString(R.string.sleep_deep));
        slumberItem.setItem(R.drawable.ic_sleep_slumber_block, context.getString(R.string.sleep_slumber));
        eyeMoveItem.setItem(R.drawable.ic_sleep_eye_move_block, context.getString(R.string.sleep_eye_move));
        wakeItem.setItem(R.drawable.ic_sleep_wake_block, context.getString(R.string.sleep_wake));
        daySleepItem.setItem(R.drawable.ic_sleep_day_block, context.getString(R.string.sleep_daily));

        topLine.setVisibility(featureEnabled ? VISIBLE : GONE);
        // Before any entry is bound, the awake row appears only when the flag is set and
        // SleepFragment.isInitialized is true; otherwise the day-sleep row appears instead.
        if (featureEnabled && SleepFragment.isInitialized) {
            wakeItem.setVisibility(VISIBLE);
            daySleepItem.setVisibility(GONE);
        } else {
            wakeItem.setVisibility(GONE);
            daySleepItem.setVisibility(VISIBLE);
        }
    }
}
