/*
 * Stand-in for the link state listener of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.common;

import cn.com.melrevik.business.handler.ConnectionState;

public interface StateListener {
    void onStateChanged(ConnectionState state);
}
