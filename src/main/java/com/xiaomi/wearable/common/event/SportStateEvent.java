/*
 * Message event carrying one int sport state in a public field.
 */
package com.xiaomi.wearable.common.event;

public class SportStateEvent implements MessageEvent {
    public int state;
    public SportStateEvent(int state) {
        this.state = state;
    }
}
