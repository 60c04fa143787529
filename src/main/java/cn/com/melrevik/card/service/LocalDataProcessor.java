/*
 * Callback contract installed on a TsmClient through setCallback. It supplies the session id,
 * orders, notices and retry count, and it receives notices, app and card events, errors, warnings
 * and timeouts.
 */
package cn.com.melrevik.card.service;

import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.Notice;
import cn.com.melrevik.tsm.business.bean.SubwayStationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地服务接口
 *
 */
public interface LocalDataProcessor {
    /**
     * 获取sessionId
     */
    public String getSessionId();

    public BusinessOrder findOrder(String orderId);

    /**
     * 上传交易到本地服务器
     */
    public int uploadRecords(String orderId, List<SubwayStationInfo> record);

    /**
     * 创建上传订单
     */
    public BusinessOrder createOrder(String orderId, String name, String modeId, String record);

    public String[] getErrorMessages();

    public void onNotice(Notice notice);

    public void onAppEvent(String aid, String s, String mac, String errorCode, String oper, int appEventType, String aid1);

    /**
     * Returns the concrete ArrayList type, so implementations cannot hand back any other List
     * implementation.
     */
    public ArrayList<Notice> getNotices();

    public void onCardEvent(String sn, int appType, int proccess, String type, int balance, int expiry, String mac1);

    public int getRetryCount();

    public void onError(String s);

    public void onWarning(String s);

    public void onTimeout(long ms);
}
