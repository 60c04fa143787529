/*
 * Stand-in for the business (user, order, record) service of the transit operator's business
 * SDK (not available). The operator's business platform behind it cannot be had: every call
 * fails with "query server failed".
 */
package cn.com.melrevik.business.handler;

import cn.com.melrevik.card.service.BusinessService;
import cn.com.melrevik.tsm.business.bean.AppInfo;
import cn.com.melrevik.tsm.business.bean.AppOption;
import cn.com.melrevik.tsm.business.bean.AppStatusResult;
import cn.com.melrevik.tsm.business.bean.BusinessOrder2;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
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

public class BusinessServiceImpl implements BusinessService {

    public BusinessServiceImpl(BusinessProcessor core) {
    }

    private BusinessException unavailable(String call) {
        return new BusinessException(call + ": the operator's business service is not available",
                BusinessException.ErrorMessage.local_app_query_server_fail);
    }

    @Override
    public String encodeToString(byte[] data) throws BusinessException {
        throw unavailable("encodeToString");
    }

    @Override
    public int getErrorCode() throws BusinessException {
        throw unavailable("getErrorCode");
    }

    @Override
    public String getAppLabel(EnumCardAppType appType) throws BusinessException {
        throw unavailable("getAppLabel");
    }

    @Override
    public int saveUser(UserInfo user) throws BusinessException {
        throw unavailable("saveUser");
    }

    @Override
    public LoginResult findLoginSession(String deviceId, String appkey) throws BusinessException {
        throw unavailable("findLoginSession");
    }

    @Override
    public PasswordResult getOrderByNo(String passwordNo) throws BusinessException {
        throw unavailable("getOrderByNo");
    }

    @Override
    public byte[] decryptPayload(int payloadLength, byte[] payloadData) throws BusinessException {
        throw unavailable("decryptPayload");
    }

    @Override
    public AppInfo getAppRecord(String record) throws BusinessException {
        throw unavailable("getAppRecord");
    }

    @Override
    public int deleteUser(UserInfo user) throws BusinessException {
        throw unavailable("deleteUser");
    }

    @Override
    public UserInfo getUserByName(String userName) throws BusinessException {
        throw unavailable("getUserByName");
    }

    @Override
    public UserInfo findUserByName(String userName) throws BusinessException {
        throw unavailable("findUserByName");
    }

    @Override
    public OrderResult parseCardResponse(byte[] data) throws BusinessException {
        throw unavailable("parseCardResponse");
    }

    @Override
    public int getStatusCode() throws BusinessException {
        throw unavailable("getStatusCode");
    }

    @Override
    public int updateUser(UserInfo user) throws BusinessException {
        throw unavailable("updateUser");
    }

    @Override
    public int getChecksum(byte[] data) throws BusinessException {
        throw unavailable("getChecksum");
    }

    @Override
    public PasswordResult getOrderDetail(String deviceId, byte[] terminalId, String appkey) throws BusinessException {
        throw unavailable("getOrderDetail");
    }

    @Override
    public byte[] encryptPayload(int ciphertag, byte[] data) throws BusinessException {
        throw unavailable("encryptPayload");
    }

    @Override
    public QuotaInfo getAppConfig(EnumCardAppType appType) throws BusinessException {
        throw unavailable("getAppConfig");
    }

    @Override
    public LatestVersionInfo getSystemInfo() throws BusinessException {
        throw unavailable("getSystemInfo");
    }

    @Override
    public boolean checkSignature(byte[] signData, byte[] checkData) throws BusinessException {
        throw unavailable("checkSignature");
    }

    @Override
    public LoginResult loginPlatform(String name, String password, EnumUserPlatformType platformType, String appkey) throws BusinessException {
        throw unavailable("loginPlatform");
    }

    @Override
    public List<BusinessOrder> listOrders(int offset, int limit, EnumCardAppType appType, EnumBusinessOrderType orderType, EnumOrderStatus status) throws BusinessException {
        throw unavailable("listOrders");
    }

    @Override
    public int updateUserProfile(UserInfo user) throws BusinessException {
        throw unavailable("updateUserProfile");
    }

    @Override
    public LoginResult getSessionInfo(String token, String appkey) throws BusinessException {
        throw unavailable("getSessionInfo");
    }

    @Override
    public boolean checkStoredKey(String name, byte[] keyBuffer) throws BusinessException {
        throw unavailable("checkStoredKey");
    }

    @Override
    public boolean isAppEnabled(EnumCardAppType appType) throws BusinessException {
        throw unavailable("isAppEnabled");
    }

    @Override
    public AppStatusResult getDeviceInfo(String orderId) throws BusinessException {
        throw unavailable("getDeviceInfo");
    }

    @Override
    public List<OrderResult> listCardInfoByStatus(int offset, int limit, EnumOrderStatus orderStatus, EnumCardAppType appType) throws BusinessException {
        throw unavailable("listCardInfoByStatus");
    }

    @Override
    public String getAppVersion(EnumCardAppType appType) throws BusinessException {
        throw unavailable("getAppVersion");
    }

    @Override
    public BusinessOrder parseOrder(byte[] data) throws BusinessException {
        throw unavailable("parseOrder");
    }

    @Override
    public boolean isOnline() throws BusinessException {
        throw unavailable("isOnline");
    }

    @Override
    public List<AppOption> listAppOptions(EnumCardAppType appType) throws BusinessException {
        throw unavailable("listAppOptions");
    }

    @Override
    public BusinessOrder2 parseCardRecord(byte[] data) throws BusinessException {
        throw unavailable("parseCardRecord");
    }

    @Override
    public List<BusinessOrder2> listCardRecords(int offset, int limit, EnumCardAppType appType) throws BusinessException {
        throw unavailable("listCardRecords");
    }

    @Override
    public List<ReceiptCertificate> listDevices() throws BusinessException {
        throw unavailable("listDevices");
    }

    @Override
    public String getAppName(EnumCardAppType appType) throws BusinessException {
        throw unavailable("getAppName");
    }

    @Override
    public List<QuotaInfo> listAppConfigs(EnumCardAppType appType) throws BusinessException {
        throw unavailable("listAppConfigs");
    }

    @Override
    public OrderResult getCardInfo(int order, int index, byte[] cardNo, EnumCardAppType appType) throws BusinessException {
        throw unavailable("getCardInfo");
    }

    @Override
    public List<BusinessOrder2> listCardRecordsPage(int next, int count, EnumCardAppType appType) throws BusinessException {
        throw unavailable("listCardRecordsPage");
    }

    @Override
    public OrderResult getCardInfoByKey(byte[] keyBuffer, EnumCardAppType appType, byte[] cardNo) throws BusinessException {
        throw unavailable("getCardInfoByKey");
    }

    @Override
    public List<BusinessOrder> listPendingOrders(EnumCardAppType appType) throws BusinessException {
        throw unavailable("listPendingOrders");
    }

    @Override
    public boolean isAppLocked(EnumCardAppType appType) throws BusinessException {
        throw unavailable("isAppLocked");
    }

    @Override
    public List<BusinessOrder> listOrdersWithData(int offset, int limit, EnumCardAppType appType, EnumBusinessOrderType orderType, EnumOrderStatus status, byte[] data) throws BusinessException {
        throw unavailable("listOrdersWithData");
    }

    @Override
    public List<AppInfo> listAppRecords(String deviceId, EnumCardAppType appType, byte[] data) throws BusinessException {
        throw unavailable("listAppRecords");
    }

    @Override
    public List<EnumCardAppType> listAppTypes() throws BusinessException {
        throw unavailable("listAppTypes");
    }

    @Override
    public byte[] getAppKey(EnumCardAppType appType) throws BusinessException {
        throw unavailable("getAppKey");
    }

    @Override
    public List<BusinessOrder> listOrdersByType(EnumCardAppType appType) throws BusinessException {
        throw unavailable("listOrdersByType");
    }

    @Override
    public BusinessResult getUserSession(String userName, byte[] keyBuffer) throws BusinessException {
        throw unavailable("getUserSession");
    }

    @Override
    public int registerAccount(String userName, String pass) throws BusinessException {
        throw unavailable("registerAccount");
    }

    @Override
    public int submitData(byte[] data) throws BusinessException {
        throw unavailable("submitData");
    }

    @Override
    public EnumCardAppType getCurrentAppType() throws BusinessException {
        throw unavailable("getCurrentAppType");
    }

    @Override
    public int updateOrderStatus(byte[] orderId, EnumOrderType orderType, byte[] remark, EnumOrderStatus orderStatus) throws BusinessException {
        throw unavailable("updateOrderStatus");
    }

    @Override
    public List<TerminalFeedback> listResults(byte[] remark, byte[] position, int next, EnumResultsSortType sortType) throws BusinessException {
        throw unavailable("listResults");
    }

    @Override
    public int addTerminalRecord(TerminalFeedback record) throws BusinessException {
        throw unavailable("addTerminalRecord");
    }

    @Override
    public int updateCardData(byte[] cardData, byte[] remark) throws BusinessException {
        throw unavailable("updateCardData");
    }

    @Override
    public List<BusinessOrder> listOrdersByStatuses(int offset, int limit, EnumCardAppType appType, EnumBusinessOrderType orderType, List<EnumOrderStatus> statusList, byte[] data) throws BusinessException {
        throw unavailable("listOrdersByStatuses");
    }

    @Override
    public List<CardAppRecord> listAppRecordsByType(EnumCardAppType appType) throws BusinessException {
        throw unavailable("listAppRecordsByType");
    }

    @Override
    public int addUser(UserInfo user) throws BusinessException {
        throw unavailable("addUser");
    }

    @Override
    public Integer getAppLimit(EnumCardAppType appType) throws BusinessException {
        throw unavailable("getAppLimit");
    }

    @Override
    public CardInfo2 getAppByType(int offset, EnumCardAppType appType) throws BusinessException {
        throw unavailable("getAppByType");
    }

    @Override
    public List<Notice> listNotices(int requestType) throws BusinessException {
        throw unavailable("listNotices");
    }

    @Override
    public List<OrderResult> listCardInfoByStatuses(int start, int size, List<EnumOrderStatus> statuses, EnumCardAppType appType) throws BusinessException {
        throw unavailable("listCardInfoByStatuses");
    }

    @Override
    public BusinessResult getUserToken(String name, String pass, byte[] keyBuffer) throws BusinessException {
        throw unavailable("getUserToken");
    }
}
