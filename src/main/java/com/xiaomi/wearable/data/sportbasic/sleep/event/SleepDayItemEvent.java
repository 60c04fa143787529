/*
 * Empty marker type implementing MessageEvent, with no fields or methods of its own.
 */
package com.xiaomi.wearable.data.sportbasic.sleep.event;

import com.xiaomi.wearable.common.event.MessageEvent;

public class SleepDayItemEvent implements MessageEvent {
}
