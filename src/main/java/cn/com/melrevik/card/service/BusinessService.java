/*
 * Declares the business-side contract of the TSM client: user records and login sessions, orders
 * and card records with paged and filtered listing, per-application-type settings, and helpers for
 * encoding, encrypting, decrypting and checksumming payloads. An implementation comes from
 * TsmClient.getBusinessService. Every method declares BusinessException, so each call site must
 * catch or propagate it. Many lookups are keyed by EnumCardAppType.
 */
package cn.com.melrevik.card.service;

import cn.com.melrevik.tsm.business.bean.AppInfo;
import cn.com.melrevik.tsm.business.bean.AppOption;
import cn.com.melrevik.tsm.business.bean.AppStatusResult;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.BusinessOrder2;
import cn.com.melrevik.tsm.business.bean.BusinessResult;
import cn.com.melrevik.tsm.business.bean.CardAppRecord;
import cn.com.melrevik.tsm.business.bean.CardInfo2;
import cn.com.melrevik.tsm.business.bean.LatestVersionInfo;
import cn.com.melrevik.tsm.business.bean.LoginResult;
import cn.com.melrevik.tsm.business.bean.Notice;
import cn.com.melrevik.tsm.business.bean.OrderResult;
import cn.com.melrevik.tsm.business.bean.PasswordResult;
import cn.com.melrevik.tsm.business.bean.QuotaInfo;
import cn.com.melrevik.tsm.business.bean.ReceiptCertificate;
import cn.com.melrevik.tsm.business.bean.TerminalFeedback;
import cn.com.melrevik.tsm.business.bean.UserInfo;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumOrderType;
import cn.com.melrevik.tsm.business.enums.EnumResultsSortType;
import cn.com.melrevik.tsm.business.enums.EnumUserPlatformType;
import cn.com.melrevik.tsm.business.exception.BusinessException;

import java.util.List;

/**
 * 提供业务处理
 *
 */
public interface BusinessService {

    String encodeToString(byte[] data) throws BusinessException;
    /**
     * Takes no arguments, so the int it returns can only come from state held by the
     * implementation or read from its environment, never from anything the caller passes.
     */
    int getErrorCode() throws BusinessException;

    String getAppLabel(EnumCardAppType appType) throws BusinessException;

    /**
     * Returns an int rather than the saved user, so any identifier or status the implementation
     * produces reaches the caller only as this number.
     */
    int saveUser(UserInfo user) throws BusinessException;

    LoginResult findLoginSession(String deviceId, String appkey)
            throws BusinessException;
    PasswordResult getOrderByNo(String passwordNo) throws BusinessException;

    /**
     * The length is passed separately from the array, and nothing in the signature ties the two
     * together, so callers must supply a length that matches the bytes they mean to be decrypted.
     */
    byte[] decryptPayload(int payloadLength, byte[] payloadData)
            throws BusinessException;

    AppInfo getAppRecord(String record) throws BusinessException;

    int deleteUser(UserInfo user) throws BusinessException;

    UserInfo getUserByName(String userName)
            throws BusinessException;

    /**
     * Has the same parameter and return type as getUserByName, so an implementation must provide
     * both and callers choose between them only by name.
     */
    UserInfo findUserByName(String userName) throws BusinessException;

    OrderResult parseCardResponse(byte[] data)
            throws BusinessException;

    /**
     * Has the same no-argument shape as getErrorCode; the two are separate methods, and
     * implementations must supply both.
     */
    int getStatusCode() throws BusinessException;

    int updateUser(UserInfo user) throws BusinessException;

    int getChecksum(byte[] data) throws BusinessException;

    PasswordResult getOrderDetail(String deviceId,
                                                byte[] terminalId,
                                                String appkey) throws BusinessException;

    byte[] encryptPayload(int ciphertag, byte[] data)
            throws BusinessException;

    QuotaInfo getAppConfig(EnumCardAppType appType)
            throws BusinessException;

    LatestVersionInfo getSystemInfo()
            throws BusinessException;

    boolean checkSignature(byte[] signData, byte[] checkData) throws BusinessException;

    /**
     * The platform type is an enum, so only values defined in EnumUserPlatformType can be passed;
     * appkey travels with the credentials, as it does in findLoginSession and getSessionInfo.
     */
    LoginResult loginPlatform(String name, String password,
                                                EnumUserPlatformType platformType, String appkey) throws BusinessException;

    /**
     * Pages with offset and limit and filters by one application type, order type and status.
     * listOrdersWithData adds a byte[] filter, and listOrdersByStatuses takes a list of statuses
     * instead of one.
     */
    List<BusinessOrder> listOrders(int offset, int limit, EnumCardAppType appType, EnumBusinessOrderType orderType, EnumOrderStatus status) throws BusinessException;

    int updateUserProfile(UserInfo user) throws BusinessException;

    LoginResult getSessionInfo(String token, String appkey)
            throws BusinessException;

    boolean checkStoredKey(String name, byte[] keyBuffer)
            throws BusinessException;

    boolean isAppEnabled(EnumCardAppType appType) throws BusinessException;

    AppStatusResult getDeviceInfo(String orderId)
            throws BusinessException;

    /**
     * Uses the same offset-and-limit paging as listOrders but puts status before application type;
     * listCardInfoByStatuses takes start and size with a list of statuses.
     */
    List<OrderResult> listCardInfoByStatus(int offset, int limit, EnumOrderStatus orderStatus, EnumCardAppType appType) throws BusinessException;

    String getAppVersion(EnumCardAppType appType) throws BusinessException;

    BusinessOrder parseOrder(byte[] data) throws BusinessException;

    boolean isOnline() throws BusinessException;

    List<AppOption> listAppOptions(EnumCardAppType appType) throws BusinessException;

    BusinessOrder2 parseCardRecord(byte[] data) throws BusinessException;

    List<BusinessOrder2> listCardRecords(int offset, int limit, EnumCardAppType appType) throws BusinessException;

    List<ReceiptCertificate> listDevices() throws BusinessException;

    String getAppName(EnumCardAppType appType)
            throws BusinessException;

    List<QuotaInfo> listAppConfigs(EnumCardAppType appType) throws BusinessException;

    /**
     * Identifies a card by its number together with two int positions, order and index, whereas
     * getCardInfoByKey takes a key buffer with the card number.
     */
    OrderResult getCardInfo(int order,
                                          int index,
                                          byte[] cardNo,
                                          EnumCardAppType appType)
            throws BusinessException;

    /**
     * Pages with next and count instead of offset and limit; both listCardRecords variants return
     * BusinessOrder2 entries for a single application type.
     */
    List<BusinessOrder2> listCardRecordsPage(int next,
                                                      int count,
                                                      EnumCardAppType appType)
            throws BusinessException;

    OrderResult getCardInfoByKey(byte[] keyBuffer,
                                                 EnumCardAppType appType,
                                                 byte[] cardNo)
            throws BusinessException;

    List<BusinessOrder> listPendingOrders(EnumCardAppType appType) throws BusinessException;

    boolean isAppLocked(EnumCardAppType appType) throws BusinessException;

    List<BusinessOrder> listOrdersWithData(int offset, int limit, EnumCardAppType appType, EnumBusinessOrderType orderType, EnumOrderStatus status, byte[] data) throws BusinessException;

    List<AppInfo> listAppRecords(String deviceId,
                                                EnumCardAppType appType,
                                                byte[] data)
            throws BusinessException;

    /**
     * Takes no filter, so the set of application types it returns is decided entirely by the
     * implementation.
     */
    List<EnumCardAppType> listAppTypes()
            throws BusinessException;

    byte[] getAppKey(EnumCardAppType appType)
            throws BusinessException;

    List<BusinessOrder> listOrdersByType(EnumCardAppType appType) throws BusinessException;

    BusinessResult getUserSession(String userName, byte[] keyBuffer) throws BusinessException;

    int registerAccount(String userName, String pass) throws BusinessException;

    int submitData(byte[] data) throws BusinessException;

    EnumCardAppType getCurrentAppType()
            throws BusinessException;

    /**
     * The order id and remark are raw byte arrays here, while getDeviceInfo takes its order id as
     * a String, so callers converting between the two must choose an encoding.
     */
    int updateOrderStatus(byte[] orderId,
                                    EnumOrderType orderType,
                                    byte[] remark,
                                    EnumOrderStatus orderStatus)
            throws BusinessException;

    /**
     * The ordering comes from EnumResultsSortType; position and next are the paging inputs.
     */
    List<TerminalFeedback> listResults(byte[] remark,
                                                byte[] position,
                                                int next,
                                                EnumResultsSortType sortType)
            throws BusinessException;

    int addTerminalRecord(TerminalFeedback record) throws BusinessException;

    int updateCardData(byte[] cardData, byte[] remark)
            throws BusinessException;

    List<BusinessOrder> listOrdersByStatuses(int offset,
                                                    int limit,
                                                    EnumCardAppType appType,
                                                    EnumBusinessOrderType orderType,
                                                    List<EnumOrderStatus> statusList,
                                                    byte[] data) throws BusinessException;

    List<CardAppRecord> listAppRecordsByType(EnumCardAppType appType) throws BusinessException;

    int addUser(UserInfo user) throws BusinessException;

    /**
     * The boxed Integer return type permits null, so assigning the result to an int without a
     * check can throw NullPointerException.
     */
    Integer getAppLimit(EnumCardAppType appType) throws BusinessException;

    CardInfo2 getAppByType(int offset, EnumCardAppType appType)
            throws BusinessException;

    List<Notice> listNotices(int requestType) throws BusinessException;

    List<OrderResult> listCardInfoByStatuses(int start,
                                                    int size,
                                                    List<EnumOrderStatus> statuses,
                                                    EnumCardAppType appType) throws BusinessException;

    /**
     * Extends getUserSession with a password argument; both take the same key buffer and return a
     * BusinessResult.
     */
    BusinessResult getUserToken(String name, String pass, byte[] keyBuffer) throws BusinessException;
}
