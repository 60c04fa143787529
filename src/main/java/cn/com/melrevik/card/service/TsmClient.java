/*
 * Central client handle. It takes a state listener, a local callback, a readiness checker and an
 * APDU handler, and it opens a link with connect. The card, application and business services come
 * from its getters. transmitApdu reports its outcome as a boolean, while sendRaw returns nothing.
 */
package cn.com.melrevik.card.service;

import cn.com.melrevik.business.handler.ConnectionState;
import cn.com.melrevik.communication.core.LinkInfo;
import cn.com.melrevik.common.StateListener;
import cn.com.melrevik.script.ApduHandler;

public interface TsmClient {

    /**
     * 获取连接状态
     */
    public ConnectionState getConnectionState();

    /**
     * 设置链接状态监听
     */
    public void setStateListener(StateListener listener);

    /**
     * 设置本地服务回调
     */
    public void setCallback(LocalDataProcessor callback);

    /**
     * 设置链接状态监测器
     */
    public void setReadyChecker(StatusChecker checker);
    /**
     * 建立链接
     */
    public void connect(LinkInfo linkInfo);

    /**
     * 设置APDU处理器
     */
    public void setApduHandler(ApduHandler handler);

    public boolean transmitApdu(byte[] apdu);

    public TsmDataService getCardService() ;

    public void sendRaw(byte[] data);

    public CardAppOperations getAppService();

    /**
     * 验证终端设备和卡片的响应数据
     */
    public boolean verifyResponse(byte[] signature);

    public BusinessService getBusinessService();
}
