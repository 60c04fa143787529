package com.xiaomi.wearable.app.network;

/**
 * 功能：网络状态监听器
 */
public interface NetworkStateListener {

    /**
     * 当前网络状态
     *
     * @param connected true 已经连接网络
     */
    void onNetworkStateChanged(boolean connected);
}
