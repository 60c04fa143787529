/*
 * An empty MessageEvent type whose instances carry no data, only their class.
 */
package com.xiaomi.wearable.data.curse.data;

import com.xiaomi.wearable.common.event.MessageEvent;

public class CurseConfigChange implements MessageEvent {


}
