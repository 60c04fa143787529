/*
 * Payload-free message event, so subscribers react to its type alone.
 */
package com.xiaomi.wearable.common.event;

public class UserProfileChangeEvent implements MessageEvent {


}
