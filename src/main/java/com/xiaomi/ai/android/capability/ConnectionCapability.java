/*
 * Host-implemented hooks the engine calls when its server connection opens or drops, and to obtain
 * the current SSID.
 */
package com.xiaomi.ai.android.capability;

public abstract class ConnectionCapability implements Capability {
    /**
     * engine连接服务器终断后会回调此方法
     */
    public abstract void onDisconnected();

    /**
     * engine连接服务器成功后会回调此方法
     */
    public abstract void onConnected();

    /**
     * @return SSID
     */
    public abstract String onGetSSID();
}
