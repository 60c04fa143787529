/*
 * Readiness probe installed on a TsmClient through setReadyChecker.
 */
package cn.com.melrevik.card.service;

/**
 * 连接状态检查接口
 *
 */
public interface StatusChecker {

    public boolean isReady();
}
