/*
 * Declares card-side application lifecycle operations: checking, downloading and installing,
 * issuing and publishing, status changes, migration, deletion and subscription orders. Each is
 * tied to an AID or an EnumCardAppType plus card data. Progress during issuance is reported to a
 * BusinessProcessor registered through setIssueListener. Every method except setIssueListener and
 * cancel declares BusinessException. Callers obtain an implementation through
 * TsmClient.getAppService.
 */
package cn.com.melrevik.card.service;

import cn.com.melrevik.tsm.business.bean.CardInfo2;
import cn.com.melrevik.tsm.business.bean.DataPair;
import cn.com.melrevik.tsm.business.enums.EnumAppManageOperateType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppStatus;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumCardBusinessOpType;
import cn.com.melrevik.tsm.business.exception.BusinessException;

/**
 * 卡片应用操作接口
 *
 */
public interface CardAppOperations {

    /**
     * 检查指定的AID是否已安装
     * @param aid          需要检查的应用AID
     * @throws BusinessException
     */
    public boolean personalizeCardApp(String aid)
            throws BusinessException;
    
    /**
     * 获取卡片APP的状态
     * @param cardAppType     APP类型
     * @throws BusinessException
     */
    public EnumCardAppStatus getAppStatus(EnumCardAppType cardAppType) throws BusinessException;

    /**
     * Takes the target AID as a String and the ticket already encrypted as bytes; apart from
     * BusinessException, the boolean is the only outcome reported.
     */
    public boolean writeTicket(String aid,
                               byte[] encryptedData)
            throws BusinessException;

    /**
     * Carries the encrypted data twice in different forms, once as bytes and once as a String, and
     * EnumAppManageOperateType chooses the management action; setCardAppStatus2 keys on card
     * number and extra info instead of an application id.
     */
    public boolean setCardAppStatus(byte[] appId,
                           EnumCardAppType cardAppType,
                           byte[] encDataWithKey,
                           String encStringWithKey,
                           EnumAppManageOperateType opType)
            throws BusinessException;

    public boolean downloadAppPackage(String aid,
                                   byte[] indexInfo1,
                                   String signature,
                                   byte[] indexInfo2)
            throws BusinessException;

    public boolean publishApp(byte[] mac4,
                                 int signType,
                                 byte[] signBuffer,
                                 byte[] macBuffer)
            throws BusinessException;

    /**
     * Has the same parameter list as publishApp, so the two methods differ only in how the
     * implementation uses these MAC and signature buffers.
     */
    public boolean issueApp(byte[] mac4,
                                 int signType,
                                 byte[] signBuffer,
                                 byte[] macBuffer)
            throws BusinessException;

    public boolean queryAppIssueResult(byte[] appId,
                                    DataPair signData)
            throws BusinessException;

    public boolean prepareAppIssue(byte[] appBuffer,
                                     String transTime,
                                     byte[] companyNo,
                                     byte[] operator,
                                     String password,
                                     String accessControl,
                                     byte[] mac1,
                                     DataPair ketIndex)
            throws BusinessException;

    /**
     * Identifies the target by application type and card number rather than by AID; extraInfo is a
     * free-form String.
     */
    public boolean downloadAndInstallApp(EnumCardAppType cardAppType,
                                   byte[] cardNo,
                                   String extraInfo)
            throws BusinessException;

    public boolean setCardAppStatus2(byte[] encDataWithKey,
                                 EnumCardAppType cardAppType,
                                 byte[] cardNo,
                                 String extraInfo,
                                 EnumAppManageOperateType opType)
            throws BusinessException;

    /**
     * Returns its response as raw bytes, unlike the boolean-returning methods above, so callers
     * must parse the result themselves.
     */
    public byte[] migrateApp(byte[] requestData,
                                EnumCardAppType cardAppType,
                                byte[] cardNo,
                                String extraInfo)
            throws BusinessException;

    public byte[] deleteApp2(byte[] macInfo,
                                 EnumCardAppType cardAppType,
                                 byte[] retryCount,
                                 String extraInfo)
            throws BusinessException;

    /**
     * Returns a CardInfo2 object, whereas deleteApp2 returns raw bytes for a request of the same
     * shape.
     */
    public CardInfo2 deleteApp(byte[] indexInfo,
                                                    EnumCardAppType cardAppIssueType,
                                                    byte[] companyNo,
                                                    String extraInfo)
            throws BusinessException;

    /**
     * subscribeWithSignature takes these same seven parameters in the same order and adds
     * companyNo at the end.
     */
    public int subscribe(EnumCardBusinessOpType opType,
                                 String requester,
                                 String password,
                                 int remark,
                                 byte[] cardNo,
                                 byte[] mac1,
                                 String extraInfo)
            throws BusinessException;

    /**
     * 卡片订单业务处理
     *
     * @throws BusinessException
     */
    public int subscribeWithSignature(EnumCardBusinessOpType opType,
                                 String requester,
                                 String password,
                                 int remark,
                                 byte[] cardNo,
                                 byte[] mac1,
                                 String extraInfo,
                                 byte[] companyNo)
            throws BusinessException;

    public int executeMainOrder(byte[] cardNo, byte[] creditCode3)
                throws BusinessException;

    /**
     * The listener receives EnumIssueProcess values through BusinessProcessor.onProcess.
     */
    public void setIssueListener(BusinessProcessor listener);

    public void cancel();

    /**
     * Unlike getAppStatus, this method needs the card number and extra info in addition to the
     * application type.
     */
    public EnumCardAppStatus queryCardAppStatus(EnumCardAppType cardAppType, String extraInfo, byte[] cardNo)
            throws BusinessException;

}
