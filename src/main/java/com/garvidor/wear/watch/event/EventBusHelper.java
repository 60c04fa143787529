/*
 * Posts any object to greenrobot's default EventBus, so its registered subscribers receive it.
 */
package com.garvidor.wear.watch.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    private EventBusHelper() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
