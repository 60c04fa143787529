/*
 * Event that carries the location key for a weather sync.
 */
package com.xiaomi.wearable.home.devices.ble.heart

import com.xiaomi.wearable.common.event.MessageEvent
import com.xiaomi.wearable.http.resp.ble.LocationKey

class NormezoWeatherSyncEvent(val locationKey: LocationKey) : MessageEvent
