/*
 * Checked exception that carries only a message string.
 */
package com.xiaomi.wearable.home.devices.ble.calendar;

public class DateException extends Exception {
    public DateException(String message) {
        super(message);
    }
}
