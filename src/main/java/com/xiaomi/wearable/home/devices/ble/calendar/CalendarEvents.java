/*
 * Non-instantiable namespace for the CalendarEvent value holder, whose public fields
 * CalendarEventLoader fills row by row.
 */
package com.xiaomi.wearable.home.devices.ble.calendar;

/**
 * Calendar events read from the phone's calendar provider for the watch.
 */
public final class CalendarEvents {

    private CalendarEvents() {
    }

    public static class CalendarEvent {
        /**
         * The three text fields keep the provider's values as read, so an empty column arrives as
         * null.
         */
        public String title;
        public String description;
        public String location;
        /** Start and end in milliseconds since the epoch. */
        public long startTime;
        public long endTime;
        /** 1 for an all-day event. */
        public int allDayFlag;
        /** Minutes before the start at which the first reminder fires, 0 without reminder. */
        public int reminder;
    }
}
