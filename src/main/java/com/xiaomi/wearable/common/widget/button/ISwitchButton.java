/*
 * Declares what the settings switches share: reading and setting the checked state, with or
 * without telling a callback, and three nested listener types. Each listener receives the button
 * itself, so one listener can serve several switches.
 */
package com.xiaomi.wearable.common.widget.button;

/**
 * A two-state switch of the settings screens; the callback hears each change of its state.
 */
public interface ISwitchButton {
    boolean isChecked();

    void setChecked(boolean checked);

    /**
     * Sets the state; the callback hears of it only when notify is set.
     */
    void setCheckedState(boolean checked, boolean animate, boolean notify);

    void setOnCheckedChangeCallback(OnCheckedChangeCallback callback);

    interface OnCheckedChangeCallback {
        void onCheckedChanged(boolean isChecked, ISwitchButton button);
    }

    /** IDLE while the thumb rests at one end, SCROLLING while it moves to the other. */
    enum ScrollState {
        IDLE, SCROLLING
    }

    interface OnScrollStateChangeCallback {
        /**
         * The new state comes first, then the state it left; SwitchButton sends (SCROLLING, IDLE)
         * and then (IDLE, SCROLLING) for each real change.
         */
        void onScrollStateChanged(ScrollState state, ScrollState oldState, ISwitchButton button);
    }

    /** Hears each move of the thumb. */
    interface OnViewPositionChangeCallback {
        void onViewPositionChanged(ISwitchButton button);
    }
}
