/*
 * Queries the Instances table for the window from now to seven days ahead, sorted by begin time,
 * and turns each row into a CalendarEvent. For every row, a second query on Reminders picks that
 * event's reminder minutes, so one call makes one query plus one per instance. A null cursor gives
 * an empty list. Both cursors close through try-with-resources, even when a read throws.
 */
package com.xiaomi.wearable.home.devices.ble.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Reads the event instances of the coming days from the calendar provider (needs READ_CALENDAR).
 */
public final class CalendarEventLoader {
    /**
     * Seven days come to 604,800,000 ms.
     */
    static final long WINDOW_MS = TimeUnit.DAYS.toMillis(7);
    /**
     * The column order fixes the indexes read below: 0 event id, 1 title, 2 description, 3
     * location, 4 begin, 5 end, 6 all-day.
     */
    private static final String[] INSTANCE_COLUMNS = {
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY
    };

    private CalendarEventLoader() {
    }

    public static List<CalendarEvents.CalendarEvent> loadEvents(Context context) {
        long now = System.currentTimeMillis();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The begin and end millis are appended as path segments, which is how the Instances URI
        // takes its time range.
        ContentUris.appendId(builder, now);
        ContentUris.appendId(builder, now + WINDOW_MS);
        ContentResolver resolver = context.getContentResolver();
        List<CalendarEvents.CalendarEvent> events = new ArrayList<>();
        // Without READ_CALENDAR, the provider's SecurityException is not caught here and reaches
        // the caller.
        try (Cursor cursor = resolver.query(builder.build(), INSTANCE_COLUMNS, null, null,
                CalendarContract.Instances.BEGIN + " ASC")) {
            if (cursor == null) {
                return events;
            }
            while (cursor.moveToNext()) {
                CalendarEvents.CalendarEvent event = new CalendarEvents.CalendarEvent();
                event.title = cursor.getString(1);
                event.description = cursor.getString(2);
                event.location = cursor.getString(3);
                event.startTime = cursor.getLong(4);
                event.endTime = cursor.getLong(5);
                // ALL_DAY is read as the provider's 0 or 1.
                event.allDayFlag = cursor.getInt(6);
                // The lookup goes by event id, so every instance of one recurring event gets the
                // same reminder.
                event.reminder = loadReminder(resolver, cursor.getLong(0));
                events.add(event);
            }
        }
        return events;
    }

    private static int loadReminder(ContentResolver resolver, long eventId) {
        try (Cursor cursor = resolver.query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.MINUTES},
                CalendarContract.Reminders.EVENT_ID + " = ?",
                new String[]{String.valueOf(eventId)},
                CalendarContract.Reminders.MINUTES + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        }
        // No reminder row, or a null cursor, gives 0, the same value as a reminder set to fire at
        // the start.
        return 0;
    }
}
