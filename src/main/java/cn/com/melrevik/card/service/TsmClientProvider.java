/*
 * Holds one lazily created BusinessSession and hands it out as the TsmClient.
 */
package cn.com.melrevik.card.service;

import cn.com.melrevik.business.handler.BusinessSession;

/**
 * TSM服务接口提供者
 *
 */
public class TsmClientProvider {

	// 单例模式
	private TsmClientProvider() {
	}

	private static TsmClient instance = null;

	/**
	 * 获取TSM接口服务
	 */
	public static TsmClient getInstance() {
		if (instance == null) {
			initInstance();
		}
		return instance;
	}

	private static synchronized void initInstance() {
		// Checks again under the lock so that two threads which both saw null create only one
		// session.
		if (instance == null) {
			instance = new BusinessSession();
		}
	}
}
