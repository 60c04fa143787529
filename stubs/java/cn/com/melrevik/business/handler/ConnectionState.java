/*
 * Stand-in for the link states of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.business.handler;

public enum ConnectionState {
    DISCONNECTED, CONNECTED
}
