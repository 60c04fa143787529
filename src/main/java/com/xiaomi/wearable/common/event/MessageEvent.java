/*
 * Shared marker for the event classes; extending Serializable lets their instances be serialized.
 */
package com.xiaomi.wearable.common.event;

import java.io.Serializable;

public interface  MessageEvent extends Serializable {

}
