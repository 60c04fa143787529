/*
 * Event that carries the newly selected heart-rate mode.
 */
package com.xiaomi.wearable.home.devices.ble.heart

import com.xiaomi.wearable.common.event.MessageEvent

class HrModeChanged(val mode: HrMode) : MessageEvent
