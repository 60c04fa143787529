/*
 * A time-of-day picker built from an inflated layout with an hour spinner, a minute spinner and an
 * AM/PM control that is either a button or a two-value spinner. The visible values are the state:
 * getCurrentHour() turns the hour spinner plus the isAm flag into a 0-23 hour, and
 * setCurrentHour() splits a 0-23 hour back into a spinner value and isAm. Each spinner listener
 * updates isAm where the change crosses noon or midnight, then calls notifyTimeChanged(), which
 * sends an accessibility event and calls the listener. The hour range must be set by
 * updateHourRange() before any hour is written, because 12-hour mode uses 1-12 and 24-hour mode
 * uses 0-23.
 */
package com.xiaomi.wearable.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;

import com.xiaomi.wearable2.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * A view for selecting the time of day, in either 24 hour or AM/PM mode.
 * <p>
 * The hour, the minute and AM/PM (if applicable) are controlled by vertical
 * spinners. Use {@link #setIs24HourView(Boolean)} to switch between 24 hour
 * and AM/PM display.
 */
public class TimePicker extends FrameLayout {

    /**
     * Number of hours in each AM/PM half; used to convert between a 1-12 spinner value and a 0-23
     * hour.
     */
    private static final int HALF_DAY_HOURS = 12;

    // state
    private boolean isAm;
    /**
     * Defaults to false, so a new picker starts in AM/PM mode until setIs24HourView(true) is
     * called.
     */
    private boolean is24HourView;

    // ui components
    private final NumberPicker hourPicker;
    /**
     * Fixed range 0-59 with two-digit labels; its listener can move the hour when it wraps.
     */
    private final NumberPicker minutePicker;
    /**
     * Exactly one of amPmButton and amPmPicker is non-null, chosen by the class of the R.id.amPm
     * view in the layout.
     */
    private final Button amPmButton;
    private final NumberPicker amPmPicker;
    /**
     * Taken from DateFormatSymbols for the default locale when the view is built; index
     * Calendar.AM (0) is the AM label and Calendar.PM (1) the PM label.
     */
    private final String[] amPmStrings;

    /**
     * Separate from the View's own flag so setEnabled() can skip a call that makes no change.
     */
    private boolean enabled = true;

    // callbacks
    private TimeChangedListener timeChangedListener;

    /**
     * Built from the current locale; used only to format the spoken time in
     * onPopulateAccessibilityEvent(), and its fields are overwritten each time.
     */
    private Calendar calendar;
    private Locale locale;

    /**
     * Installed by the constructor so the initial setCurrentHour/setCurrentMinute calls notify a
     * listener that does nothing.
     */
    private static final TimeChangedListener NO_OP_LISTENER = new TimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        }
    };

    /**
     * The callback interface used to indicate the time has been adjusted.
     */
    public interface TimeChangedListener {

        /**
         * @param view the view associated with this listener
         * @param hourOfDay the current hour
         * @param minute the current minute
         */
        void onTimeChanged(TimePicker view, int hourOfDay, int minute);
    }

    /**
     * Whether a wrapping minute spinner carries over into the hour.
     */
    private final static boolean ENABLE_WRAP = true;

    /**
     * Delegates to the three-argument constructor with no attributes and style 0.
     */
    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePicker(Context context, AttributeSet attrs,
                      int defStyle) {
        // The locale and calendar are set first because the initial hour and minute are read from
        // the calendar further down.
        super(context, attrs, defStyle);
        // initialization based on locale
        setCurrentLocale(Locale.getDefault());

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout into this view; the spinners and the AM/PM control are then looked
        // up by id.
        inflater.inflate(R.layout.widget_time_picker, this, true);

        // hour
        hourPicker = (NumberPicker) findViewById(R.id.hour);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPicker spinner, int oldVal,
                                       int newVal) {
                // In AM/PM mode, stepping 11 to 12 or 12 to 11 crosses noon or midnight, so AM/PM
                // flips: 11 AM to 12 gives 12 PM, and 12 PM back to 11 gives 11 AM. Moving between
                // 12 and 1 leaves AM/PM as it is.
                if (!is24HourView()) {
                    if (((oldVal == 11) && (newVal == 12))
                            || ((oldVal == 12) && (newVal == 11))) {
                        isAm = !isAm;
                        updateAmPmControl();
                    }
                }
                notifyTimeChanged();
            }
        });

        // digits of minute
        minutePicker = (NumberPicker) findViewById(R.id.minute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // Repeat interval in milliseconds while the minute spinner is held down.
        minutePicker.setOnLongPressUpdateInterval(100);
        minutePicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPicker spinner, int oldVal,
                                       int newVal) {
                // ENABLE_WRAP is a constant, so this block always runs and the MinuteWrapListener
                // branch below is not used.
                if (ENABLE_WRAP) {
                    // If we scrolled past the bounds and the number wrapped. increment/decrement the hour to the
                    // next cell.
                    int minValue = minutePicker.getMinValue();
                    int maxValue = minutePicker.getMaxValue();
                    // 59 to 0 means the minutes rolled forward, so the hour goes up by one; in
                    // AM/PM mode a new hour of 12 flips AM/PM, so 11:59 AM becomes 12:00 PM.
                    if (oldVal == maxValue && newVal == minValue) {
                        int newHour = hourPicker.getValue() + 1;
                        if (!is24HourView() && newHour == HALF_DAY_HOURS) {
                            isAm = !isAm;
                            updateAmPmControl();
                        }
                        hourPicker.setValue(newHour);
                    } else if (oldVal == minValue && newVal == maxValue) {
                        int newHour = hourPicker.getValue() - 1;
                        if (!is24HourView() && newHour == HALF_DAY_HOURS - 1) {
                            isAm = !isAm;
                            updateAmPmControl();
                        }
                        hourPicker.setValue(newHour);
                    }
                }
                notifyTimeChanged();
            }
        });
        // Runs only when ENABLE_WRAP is false; it replaces the listener above with one that
        // reports the change and does not move the hour.
        if (!ENABLE_WRAP) {
            minutePicker.setOnValueChangedListener(new MinuteWrapListener());
        }
        amPmStrings = new DateFormatSymbols().getAmPmStrings();

        // am/pm
        View amPmView = findViewById(R.id.amPm);
        // The layout decides the AM/PM control type; a Button flips isAm on each click, and any
        // other view is cast to NumberPicker with values 0 (AM) and 1 (PM).
        if (amPmView instanceof Button) {
            amPmPicker = null;
            amPmButton = (Button) amPmView;
            amPmButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View button) {
                    button.requestFocus();
                    isAm = !isAm;
                    updateAmPmControl();
                    notifyTimeChanged();
                }
            });
        } else {
            amPmButton = null;
            amPmPicker = (NumberPicker) amPmView;
            amPmPicker.setMinValue(0);
            amPmPicker.setMaxValue(1);
            // The picker shows the locale's AM/PM labels in place of 0 and 1.
            amPmPicker.setDisplayedValues(amPmStrings);
            amPmPicker.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {
                @Override
                public void onValueChanged(NumberPicker picker, int oldVal,
                                           int newVal) {
                    picker.requestFocus();
                    // With only two values, any change toggles the flag, so isAm is flipped rather
                    // than read from newVal.
                    isAm = !isAm;
                    updateAmPmControl();
                    notifyTimeChanged();
                }
            });
        }
        // now that the hour/minute picker objects have been initialized, set
        // the hour range properly based on the 12/24 hour display mode.
        updateHourRange();
        // update controls to initial state
        updateAmPmControl();
        // set to current time
        setOnTimeChangedListener(NO_OP_LISTENER);
        // The hour and minute start from the calendar's current time; setCurrentHour also sets
        // isAm in AM/PM mode.
        setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        setCurrentMinute(calendar.get(Calendar.MINUTE));
        // isEnabled() is overridden to return the local flag, which starts true, so the View's own
        // flag is read through super to pick up a disabled state from XML.
        if (!super.isEnabled()) {
            setEnabled(false);
        }
        // make the picker important for accessibility by default
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && getImportantForAccessibility()
                == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            // On API 16 and later, a picker left at the AUTO setting is made important for
            // accessibility.
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Sets the content description of the child with the given id from a string resource, and does
     * nothing if there is no such child.
     */
    private void setDescription(View root, int id, int contentDescId) {
        View view = root.findViewById(id);
        if (view != null) {
            CharSequence contentDesc = getContext().getString(contentDescId);
            view.setContentDescription(contentDesc);
        }
    }

    /**
     * Reports a selection event, whose text comes from onPopulateAccessibilityEvent(), before
     * passing the 0-23 hour and the minute to the listener.
     */
    private void notifyTimeChanged() {
        /* Announce the currently-selected time. */
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);

        if (timeChangedListener != null) {
            timeChangedListener.onTimeChanged(this, getCurrentHour(),
                    getCurrentMinute());
        }
    }

    /**
     * In 24-hour mode the AM/PM control is hidden; otherwise it shows isAm, using Calendar.AM (0)
     * or Calendar.PM (1) as the spinner value or as the index into amPmStrings.
     */
    private void updateAmPmControl() {
        if (is24HourView()) {
            if (amPmPicker != null) {
                amPmPicker.setVisibility(View.GONE);
            } else {
                amPmButton.setVisibility(View.GONE);
            }
        } else {
            int index = isAm ? Calendar.AM : Calendar.PM;
            if (amPmPicker != null) {
                amPmPicker.setValue(index);
                amPmPicker.setVisibility(View.VISIBLE);
            } else {
                amPmButton.setText(amPmStrings[index]);
                amPmButton.setVisibility(View.VISIBLE);
            }
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    /**
     * The range has to change before a value for the new mode is written, so the hour fits; the
     * 12-hour mode shows plain numbers with no leading zero.
     */
    private void updateHourRange() {
        if (is24HourView()) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        } else {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            hourPicker.setFormatter(null);
        }
    }

    /**
     * Set the current locale.
     *
     * @param locale The current locale.
     */
    private void setCurrentLocale(Locale locale) {
        // Returns early for a locale equal to the one already set, so the calendar is rebuilt only
        // when the locale really changes.
        if (locale.equals(this.locale)) {
            return;
        }
        this.locale = locale;
        calendar = Calendar.getInstance(locale);
    }

    /**
     * Called by MinuteWrapListener to report a minute change without touching the hour.
     */
    void onMinuteWrapped() {
        notifyTimeChanged();
    }

    /**
     * Used to save / restore state of time picker
     */
    private static class SavedState extends BaseSavedState {

        /**
         * Saved as a 0-23 hour from getCurrentHour(), so a restore does not depend on the AM/PM
         * mode.
         */
        private final int hour;
        private final int minute;

        private SavedState(Parcelable superState, int hour, int minute) {
            super(superState);
            this.hour = hour;
            this.minute = minute;
        }

        /**
         * Reads the fields in the order writeToParcel() writes them: super state, then hour, then
         * minute.
         */
        private SavedState(Parcel in) {
            super(in);
            hour = in.readInt();
            minute = in.readInt();
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        /**
         * The order here must match the Parcel constructor, or hour and minute would be swapped on
         * restore.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(hour);
            dest.writeInt(minute);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public boolean is24HourView() {
        return is24HourView;
    }

    /**
     * Fills the event only through onPopulateAccessibilityEvent(), so its text is the single
     * formatted time, and reports the event as handled.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(
            AccessibilityEvent event) {
        onPopulateAccessibilityEvent(event);
        return true;
    }

    /**
     * Baseline alignment of the whole picker follows the hour spinner.
     */
    @Override
    public int getBaseline() {
        return hourPicker.getBaseline();
    }

    /**
     * @return The current hour in the range (0-23).
     */
    public Integer getCurrentHour() {
        // In AM/PM mode, % 12 maps 12 to 0 before the half is added: 12 AM gives 0, 12 PM gives
        // 12, 3 PM gives 15.
        int currentHour = hourPicker.getValue();
        if (is24HourView()) {
            return currentHour;
        } else {
            // hour is in 12H format
            // -> convert to 24H
            if (isAm) {
                return currentHour % HALF_DAY_HOURS;
            } else {
                return (currentHour % HALF_DAY_HOURS) + HALF_DAY_HOURS;
            }
        }
    }

    /**
     * Set the current hour.
     */
    public void setCurrentHour(Integer currentHour) {
        // Null is ignored. The new hour is compared with getCurrentHour() so a repeat value does
        // not set the spinner again or notify.
        if (currentHour == null || currentHour == getCurrentHour()) {
            return;
        }
        // Splits a 0-23 hour for AM/PM mode: 15 gives PM and 3, 12 gives PM and 12, 0 gives AM and
        // 12, 9 gives AM and 9.
        if (!is24HourView()) {
            if (currentHour >= HALF_DAY_HOURS) {
                isAm = false;
                if (currentHour > HALF_DAY_HOURS) {
                    currentHour = currentHour - HALF_DAY_HOURS;
                }
            } else {
                isAm = true;
                if (currentHour == 0) {
                    currentHour = HALF_DAY_HOURS;
                }
            }
            updateAmPmControl();
        }
        // After the conversion the value is in the 1-12 range in AM/PM mode, or unchanged in
        // 24-hour mode.
        hourPicker.setValue(currentHour);
        notifyTimeChanged();
    }

    /**
     * @return The current minute.
     */
    public Integer getCurrentMinute() {
        return minutePicker.getValue();
    }

    /**
     * Set the current minute (0-59).
     */
    public void setCurrentMinute(Integer currentMinute) {
        // A minute equal to the shown one is skipped, so no event is sent.
        if (currentMinute == getCurrentMinute()) {
            return;
        }
        minutePicker.setValue(currentMinute);
        notifyTimeChanged();
    }

    /**
     * Returns the local flag that setEnabled() keeps.
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the calendar used for accessibility text follows the new locale.
        setCurrentLocale(newConfig.locale);
    }

    /**
     * The event is reported with this class's name; the super call is made only on API 14 and
     * later.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            super.onInitializeAccessibilityEvent(event);
        }
        event.setClassName(TimePicker.class.getName());
    }

    /**
     * On API 14 and later, the node info is also reported with this class's name.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            super.onInitializeAccessibilityNodeInfo(info);
            info.setClassName(TimePicker.class.getName());
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            super.onPopulateAccessibilityEvent(event);
        }
        // The format flags follow the display mode, so the spoken time matches the picker's 12- or
        // 24-hour display.
        int flags = DateUtils.FORMAT_SHOW_TIME;
        if (is24HourView) {
            flags |= DateUtils.FORMAT_24HOUR;
        } else {
            flags |= DateUtils.FORMAT_12HOUR;
        }
        // Only hour and minute are set on the shared calendar; the date part is whatever the
        // calendar already holds.
        calendar.set(Calendar.HOUR_OF_DAY, getCurrentHour());
        calendar.set(Calendar.MINUTE, getCurrentMinute());
        String selectedDateUtterance = DateUtils.formatDateTime(getContext(),
                calendar.getTimeInMillis(), flags);
        event.getText().add(selectedDateUtterance);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState() below.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Goes through the public setters, so in AM/PM mode isAm is rebuilt from the saved 0-23
        // hour and the listener is notified.
        setCurrentHour(ss.getHour());
        setCurrentMinute(ss.getMinute());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Stores the hour as 0-23 and the minute on top of the super state.
        return new SavedState(superState, getCurrentHour(), getCurrentMinute());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returns early when the value is unchanged; otherwise the view, both spinners and the one
        // AM/PM control that exists all take the new value.
        if (this.enabled == enabled) {
            return;
        }
        super.setEnabled(enabled);
        minutePicker.setEnabled(enabled);
        hourPicker.setEnabled(enabled);
        if (amPmPicker != null) {
            amPmPicker.setEnabled(enabled);
        } else {
            amPmButton.setEnabled(enabled);
        }
        // Updated last, so isEnabled() reports the new value only after every child has been
        // changed.
        this.enabled = enabled;
    }

    /**
     * Set whether in 24 hour or AM/PM mode.
     *
     * @param is24HourView True = 24 hour mode. False = AM/PM.
     */
    public void setIs24HourView(Boolean is24HourView) {
        // The hour is read in the old mode before the range changes, then written back in the new
        // mode; for example, 3 PM is cached as 15 and then shown as 15 in 24-hour mode.
        if (this.is24HourView == is24HourView) {
            return;
        }
        // cache the current hour since spinner range changes
        int currentHour = getCurrentHour();
        this.is24HourView = is24HourView;
        updateHourRange();
        // set value after spinner range is updated
        setCurrentHour(currentHour);
        updateAmPmControl();
    }

    /**
     * Runs the same steps as setIs24HourView(): cache the 0-23 hour, change the mode and range,
     * write the hour back, then refresh the AM/PM control.
     */
    public void setIs24HourViewMinute(Boolean is24HourView) {
        if (this.is24HourView == is24HourView) {
            return;
        }
        // cache the current hour since spinner range changes
        int currentHour = getCurrentHour();
        this.is24HourView = is24HourView;
        updateHourRange();
        // set value after spinner range is updated
        setCurrentHour(currentHour);
        updateAmPmControl();
    }

    /**
     * Set a callback for changes of time.
     */
    public void setOnTimeChangedListener(TimeChangedListener onTimeChangedListener) {
        // Replaces any earlier listener; null stops notifications, because notifyTimeChanged()
        // checks for it.
        this.timeChangedListener = onTimeChangedListener;
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setHourInvisible(int visible) {
        hourPicker.setVisibility(visible);
    }

    /**
     * Generate wrap event
     */
    class MinuteWrapListener implements NumberPicker.OnValueChangedListener {
        /**
         * Reports every minute change without moving the hour, since it ignores the old and new
         * values.
         */
        @Override
        public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
            onMinuteWrapped();
        }
    }

}
