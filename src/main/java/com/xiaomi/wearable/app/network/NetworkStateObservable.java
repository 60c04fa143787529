package com.xiaomi.wearable.app.network;

/**
 * 功能：网络连接可被监听
 */
public interface NetworkStateObservable {
    /**
     * 添加网络状态监听者
     */
    void addListener(NetworkStateListener listener);

    /**
     * 通知网络状态发生了改变
     *
     * @param connected true 有网络 false 无网络
     */
    void notifyNetworkStateChanged(boolean connected);

    /**
     * 移除网络状态监听者
     */
    void removeListener(NetworkStateListener listener);
}
