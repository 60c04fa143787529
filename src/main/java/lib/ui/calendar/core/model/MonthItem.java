/*
 * Mutable model of one month cell with public fields. setSelected writes checked, so being picked
 * and checked are the same flag. disabled, checked and current are independent flags that callers
 * set.
 */
package lib.ui.calendar.core.model;

import org.joda.time.LocalDate;

/**
 * One month cell of the month picker: its date (a day in that month), whether it can be picked,
 * whether it is picked, and whether it is the current month.
 */
public class MonthItem {

    public LocalDate date;
    public boolean disabled;
    public boolean checked;
    public boolean current;

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    /** Marks the month as the picked one (or not). */
    public void setSelected(boolean selected) {
        this.checked = selected;
    }
}
