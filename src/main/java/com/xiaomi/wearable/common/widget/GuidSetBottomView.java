/*
 * Bottom bar for setup steps that shows either one wide button or a previous/next pair.
 * setStepConfig stores the step and installs both callbacks. It then asks the shared
 * SetupNavigator whether the step is current or last to pick the layout and labels. The visible
 * next-type button is tagged STEP_SAVE, STEP_NEXT or STEP_COMPLETE. onClick sends the single
 * button and the next button to the next callback, and the previous button to the previous
 * callback, passing the clicked view so callers can read its tag.
 */
package com.xiaomi.wearable.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.wearable2.R;

import start.profile.SetupNavigator;

/**
 * Step setup bottom view, include previous and next button
 */
public class GuidSetBottomView extends FrameLayout implements View.OnClickListener {

    /**
     * Step save
     */
    public static final int STEP_SAVE = -1;
    /**
     * Step complete
     */
    public static final int STEP_COMPLETE = 0;
    /**
     * Step next
     */
    public static final int STEP_NEXT = 1;

    private TextView confirmButton;
    private TextView previousButton, nextButton;
    private LinearLayout buttonLayout;
    private OnClickListener nextClickListener, previousClickListener;
    /**
     * Read only by hasNextStep; set by setStepConfig.
     */
    private int step;

    public GuidSetBottomView(Context context) {
        this(context, null);
    }

    public GuidSetBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidSetBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_guid_bottom, this);
        confirmButton = findViewById(R.id.bottom_button_tv);
        previousButton = findViewById(R.id.bottom_previous_step_tv);
        nextButton = findViewById(R.id.bottom_next_step_tv);
        buttonLayout = findViewById(R.id.bottom_button_linear);
        confirmButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
    }

    /**
     * @param step          {@link #STEP_SAVE} or step number.
     * @param prevCallback  Previous callback
     * @param nextCallback  Next callback
     * @see #STEP_SAVE
     */
    public void setStepConfig(int step, OnClickListener prevCallback,
                              OnClickListener nextCallback) {
        this.step = step;
        setPreviousClickListener(prevCallback);
        setNextClickListener(nextCallback);

        // STEP_SAVE is checked before the navigator, so -1 never reaches isCurrentStep.
        if (step == STEP_SAVE) {
            buttonLayout.setVisibility(GONE);
            confirmButton.setVisibility(VISIBLE);
            confirmButton.setText(R.string.common_save);
            confirmButton.setTag(STEP_SAVE);
        } else if (SetupNavigator.getInstance().isCurrentStep(step)) {
            buttonLayout.setVisibility(GONE);
            confirmButton.setVisibility(VISIBLE);
            confirmButton.setText(R.string.common_step_next);
            confirmButton.setTag(STEP_NEXT);
        } else {
            confirmButton.setVisibility(GONE);
            buttonLayout.setVisibility(VISIBLE);
            previousButton.setText(R.string.common_step_pre);
            // Otherwise the pair is shown, and on the last step the next button reads complete and
            // carries STEP_COMPLETE.
            if (SetupNavigator.getInstance().isLastStep(step)) {
                nextButton.setText(R.string.common_complete);
                nextButton.setTag(STEP_COMPLETE);
            } else {
                nextButton.setText(R.string.common_step_next);
                nextButton.setTag(STEP_NEXT);
            }
        }
    }

    public boolean hasNextStep() {
        // Same test that selects single-button mode in setStepConfig.
        return SetupNavigator.getInstance().isCurrentStep(step);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_previous_step_tv:
                if (previousClickListener != null) {
                    previousClickListener.onClick(v);
                }
                break;
            case R.id.bottom_next_step_tv:
                if (nextClickListener != null) {
                    nextClickListener.onClick(v);
                }
                break;
            // The single button shares the next callback; its tag tells save from next.
            case R.id.bottom_button_tv:
                if (nextClickListener != null) {
                    nextClickListener.onClick(v);
                }
                break;
            default:
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // dispose is called on the shared SetupNavigator instance, so it reaches every user of
        // that instance, not just this view.
        SetupNavigator.getInstance().dispose();
    }

    public void setNextClickListener(OnClickListener nextClickListener) {
        this.nextClickListener = nextClickListener;
    }

    public void setPreviousClickListener(OnClickListener previousClickListener) {
        this.previousClickListener = previousClickListener;
    }
}
