/*
 * Builds the switch from two overlapping track images and a thumb image, whose resources and
 * margins come from SwitchButtonAttributes, and keeps one boolean as its only state. Taps and all
 * setters go through move, which ignores a repeat of the current state. Otherwise move flips the
 * boolean and has render swap the visible track and the thumb's gravity. Around that it fires the
 * scroll, position and checked callbacks in a fixed order.
 */
package com.xiaomi.wearable.common.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The settings switch: a track that shows the normal or checked background and a thumb at the
 * start (off) or end (on). A tap flips it while it is enabled; every change of state reaches the
 * callback. The thumb jumps, so the scroll state goes IDLE, SCROLLING, IDLE around each move and the
 * scroll percent is 0 (off) or 1 (on).
 */
public class SwitchButton extends FrameLayout implements ISwitchButton {
    /**
     * Parsed once in the constructor; it supplies only the starting resources, thumb margins,
     * enabled flag and checked state.
     */
    private final SwitchButtonAttributes attributes = new SwitchButtonAttributes();
    private final ImageView track;
    private final ImageView trackChecked;
    /**
     * Added last, so it is drawn above both tracks.
     */
    private final ImageView thumb;
    private boolean checked;
    private OnCheckedChangeCallback callback;
    private OnViewPositionChangeCallback positionCallback;
    private OnScrollStateChangeCallback scrollCallback;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributes.parseAttributes(context, attrs);
        track = new ImageView(context);
        track.setImageResource(attributes.getNormalBackgroundRes());
        addView(track, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        trackChecked = new ImageView(context);
        trackChecked.setImageResource(attributes.getCheckedBackgroundRes());
        addView(trackChecked, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        thumb = new ImageView(context);
        thumb.setImageResource(attributes.getThumbRes());
        LayoutParams thumbParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thumbParams.setMargins(attributes.getMarginLeft(), attributes.getMarginTop(), attributes.getMarginRight(), attributes.getMarginBottom());
        addView(thumb, thumbParams);
        // Enabled is read from the attributes only when the view is inflated from XML; a switch
        // built in code keeps the View default of enabled.
        if (attrs != null) {
            setEnabled(attributes.isEnabled());
        }
        // Set directly rather than through move, so no callback fires during construction, even
        // when the attributes start the switch checked.
        checked = attributes.isChecked();
        render();
        setOnClickListener(v -> {
            // A disabled switch ignores taps, but the setters still change it.
            if (isEnabled()) {
                setChecked(!checked);
            }
        });
    }

    private void render() {
        // INVISIBLE rather than GONE: FrameLayout skips only GONE children when measuring, so both
        // tracks always count and the size stays the same in either state.
        track.setVisibility(checked ? View.INVISIBLE : View.VISIBLE);
        trackChecked.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        // The cast holds because the thumb was added with FrameLayout.LayoutParams, which carry
        // the gravity that picks the end it rests at.
        LayoutParams params = (LayoutParams) thumb.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL | (checked ? Gravity.END : Gravity.START);
        thumb.setLayoutParams(params);
    }

    private void move(boolean checked, boolean notify) {
        // A request for the current state returns here, so setChecked(true) on a checked switch
        // fires no callback at all, even with notify set.
        if (this.checked == checked) {
            return;
        }
        // Example, off to on: the scroll callback gets (SCROLLING, IDLE) while isChecked is still
        // false. Then the state flips and the thumb moves to the end, and the position callback
        // sees getScrollPercent 1. The scroll callback then gets (IDLE, SCROLLING), and last the
        // checked callback gets true.
        if (scrollCallback != null) {
            scrollCallback.onScrollStateChanged(ScrollState.SCROLLING, ScrollState.IDLE, this);
        }
        this.checked = checked;
        render();
        if (positionCallback != null) {
            positionCallback.onViewPositionChanged(this);
        }
        if (scrollCallback != null) {
            scrollCallback.onScrollStateChanged(ScrollState.IDLE, ScrollState.SCROLLING, this);
        }
        // notify only gates this callback; the scroll and position callbacks fire on every real
        // change.
        if (notify && callback != null) {
            callback.onCheckedChanged(checked, this);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        move(checked, true);
    }

    /** Sets the state and tells the callback; there is no animation, so animate changes nothing. */
    public void setChecked(boolean checked, boolean animate) {
        move(checked, true);
    }

    /**
     * Sets the state; the callback hears of it only when notify is set. There is no animation, so
     * animate changes nothing.
     */
    public void setCheckedState(boolean checked, boolean animate, boolean notify) {
        move(checked, notify);
    }

    @Override
    public void setOnCheckedChangeCallback(OnCheckedChangeCallback callback) {
        this.callback = callback;
    }

    public void setOnViewPositionChangeCallback(OnViewPositionChangeCallback callback) {
        this.positionCallback = callback;
    }

    public void setOnScrollStateChangeCallback(OnScrollStateChangeCallback callback) {
        this.scrollCallback = callback;
    }

    /** Where the thumb stands: 0 at the off end, 1 at the on end. */
    public float getScrollPercent() {
        return checked ? 1f : 0f;
    }

    public View getViewNormal() {
        return track;
    }

    public View getViewChecked() {
        return trackChecked;
    }
}
