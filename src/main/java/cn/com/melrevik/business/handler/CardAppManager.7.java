package cn.com.melrevik.business.handler;

import cn.com.melrevik.card.service.CardAppOperations;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.protocol.message.Message2;
import cn.com.melrevik.protocol.message.MessageFactory;
import cn.com.melrevik.protocol.message.MessageField;
import cn.com.melrevik.tools.ExceptionUtil;
import cn.com.melrevik.tools.HexUtil;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.log.Logger2;
import cn.com.melrevik.util.log.LoggerFactory;

import java.util.Arrays;

/**
 * 应用发行处理类
 */
public class CardAppManager implements CardAppOperations {

    private final byte[] rawData;

    // 进度模式
    private int progressMode;

    // 日志
    private Logger2 logger;
    private final String logTag;

    private BusinessHandler businessHandler;

    public boolean issueTransitCard(String userID, byte accountType,
                                    byte[] kmcCiphertext, byte[] kekCiphertext, byte[] extendedBusinessData)
                                    throws BusinessException {
        // Mode 1 is set before any check, so it stays set even when a check below throws.
        // publishApp sets mode 0 instead, so the mode left in place is that of whichever operation
        // ran last.
        progressMode = 1;

        if (businessHandler == null) {
            if (null != logger) {
                logger.error(logTag, "应用发行"
                        + "时，业务处理对象为空");
            }

            throw new BusinessException("应用发行"
                    + "时，业务处理器初始化失败",
                    BusinessException.ErrorMessage.local_business_init_fail);
        }

        MessageFactory factory = businessHandler.getMessageFactory();
        if (null == factory) {
            if (null != logger) {
                logger
                        .error(logTag, "应用发行" + "时，消息处理器为空，消息配置文件加载失败");
            }

            throw new BusinessException("应用发行" + "时，加载TAG定义配置文件失败",
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // This stays null if building the message fails and throwException returns without
        // throwing; in that case processBusiness gets a null request.
        byte[] businessRequest = null;

        Message2 message = factory.createMessage(8811);

        try {
            // 账户类型
            MessageField f_account_type = factory.createField((byte) -78);
            // Account type is always sent as a single byte. Every field after it is added only
            // when its value is non-null and non-empty, so empty arrays or strings leave their tag
            // out of the message.
            f_account_type.setBytes(new byte[] { accountType });
            message.addField(f_account_type);

            if (null != kekCiphertext && kekCiphertext.length > 0) {
                MessageField f_kek_ciphertext = factory.createField((byte) -79);
                f_kek_ciphertext.setBytes(kekCiphertext);
                message.addField(f_kek_ciphertext);
            }

            if (null != kmcCiphertext && kmcCiphertext.length > 0) {
                MessageField f_kmc_ciphertext = factory.createField((byte) -77);
                f_kmc_ciphertext.setBytes(kmcCiphertext);
                message.addField(f_kmc_ciphertext);
            }

            // 用户ID
            if (null != userID && userID.length() > 0) {
                MessageField f_user_id = factory.createField((byte) 104);
                f_user_id.setString(userID);
                message.addField(f_user_id);
            }

            // 扩展业务数据
            if (null != extendedBusinessData && extendedBusinessData.length > 0) {
                MessageField f_extended_businessdata = factory.createField((byte) -76);
                f_extended_businessdata.setBytes(extendedBusinessData);
                message.addField(f_extended_businessdata);
            }

            businessRequest = message.toBytes();
            System.out.println("businessRequest:" + HexUtil.toHex(businessRequest));
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.error(logTag, "上海交通卡发卡时，消息处理器出现异常："
                        + ExceptionUtil.getExceptionInfo(e));
            }

            // Passing false appears to control how the exception is raised; the code after this
            // call relies on it ending the method or leaving businessRequest null.
            businessHandler.throwException("上海交通卡发卡时，消息处理器出现异常",
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        // The processing platform is looked up with the same message code used to build the
        // request, 8811, so the two must be kept the same.
        String ncpTransID = businessHandler
                .getProcessingPlatform(8811);
        if (null == ncpTransID) {
            if (null != logger) {
                logger
                        .error(logTag, "应用发行" + "时，获取处理的平台失败");
            }

            throw new BusinessException("应用发行" + "时，获取处理的平台失败",
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        byte[] businessResponseData = processBusiness(businessRequest,
            "上海交通卡发卡", factory, ncpTransID);

        // Issuing reports the platform result only as true or false; a failure here is not logged
        // and does not throw.
        if (HexUtil.isSuccess(businessResponseData)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public boolean writeTicket(String userID, byte[] ticketInfo)
                                       throws BusinessException {
        // The logger is created lazily here. issueTransitCard and downloadAppPackage do not do
        // this, so they log only if the logger was already set.
        if (null == logger) {
            logger = LoggerFactory.getInstance().getLogger();
        }

        if (null != logger) {
            logger.info(logTag, "申通写票...");
        }

        // userID and ticketInfo must both be non-null and non-empty. Either check fails before the
        // handler is even looked at.
        if ((userID == null) || (userID.length() < 1)) {
            if (null != logger) {
                logger.error(logTag, "申通写票" + "时，用户信息为空");
            }

            throw new BusinessException("申通写票" + "时，传入的参数异常",
                    BusinessException.ErrorMessage.local_business_para_error);
        }

        if ((ticketInfo == null) || (ticketInfo.length < 1)) {
            if (null != logger) {
                logger.error(logTag, "申通写票" + "时，票根信息为空");
            }

            throw new BusinessException("申通写票" + "时，传入的参数异常",
                    BusinessException.ErrorMessage.local_business_para_error);
        }

        if (businessHandler == null) {
            if (null != logger) {
                logger.error(logTag, "申通写票"
                        + "，业务处理对象为空");
            }

            throw new BusinessException("申通写票"
                    + "，业务处理器初始化失败",
                    BusinessException.ErrorMessage.local_business_init_fail);
        }

        MessageFactory factory = businessHandler.getMessageFactory();
        if (null == factory) {
            if (null != logger) {
                logger
                        .error(logTag, "申通写票" + "，消息处理器为空，消息配置文件加载失败");
            }

            throw new BusinessException("申通写票" + "，加载TAG定义配置文件失败",
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        // The merchant number comes from the handler's config. A missing config and a missing
        // merchant number end the same way: a parameter error thrown at the null check below.
        ConfigInfo ci = this.businessHandler.getConfig();
        String username = null;
        if (null != ci) {
            username = ci.getMerchantNo();
        } else {
            if (null != logger) {
                logger.error(logTag, "申通写票" + "时，Configration 为空");
            }

            username = null;
        }

        if (null == username) {
            if (null != logger) {
                logger.error(logTag, "申通写票" + "时，用户所属商户为空");
            }

            throw new BusinessException("申通写票" + "时，用户所属商户为空",
                    BusinessException.ErrorMessage.local_business_para_error);
        }

        byte[] request = null;

        Message2 message = factory
                .createMessage(8861);

        try {
            // Field 58 is fixed at 93 for every ticket write; it does not depend on any argument.
            MessageField f = factory.createField((byte) 58);
            f.setInt(93);
            message.addField(f);

            f = factory.createField((byte) 2);
            f.setString(userID);
            message.addField(f);

            // Tag -119 carries the merchant number, not the user; the user ID is sent under tag 2.
            f = factory.createField((byte) -119);
            f.setString(username);
            message.addField(f);

            f = factory.createField((byte) 17);
            f.setBytes(ticketInfo);
            message.addField(f);

            request = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.error(logTag, "申通写票，消息处理器出现异常："
                        + ExceptionUtil.getExceptionInfo(e));
            }

            businessHandler.throwException("申通写票" + "，消息处理器出现异常",
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        // The platform lookup uses 8861, the same code as the request message.
        String ncpTransId = businessHandler
                .getProcessingPlatform(8861);
        if (null == ncpTransId) {
            if (null != logger) {
                logger
                        .error(logTag, "申通写票" + "时，获取处理的平台失败");
            }

            throw new BusinessException("申通写票" + "时，获取处理的平台失败",
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        byte[] response = processBusiness(request, "申通写票", factory,
            ncpTransId);
        if (HexUtil.isSuccess(response)) {
            if (null != logger) {
                logger.info(logTag, "申通写票"
                        + "时，处理完成");
            }

            return true;
        } else {
            if (null != logger) {
                logger.info(logTag, "申通写票时，处理失败,执行结果"
                        + HexUtil.toHex(response));
            }
        }

        // Reached only when the response is not a success; the failure and its hex response have
        // already been logged.
        return false;
    }

    @Override
    public boolean downloadAppPackage(String userID, byte[] kmcCiphertext,
                                      String aid, byte[] exeEnv) throws BusinessException {
        if (businessHandler == null) {
            if (null != logger) {
                logger.error(logTag, "应用安装包下载"
                        + "，业务处理对象为空");
            }

            throw new BusinessException("应用安装包下载"
                    + "，业务处理器初始化失败",
                    BusinessException.ErrorMessage.local_business_init_fail);
        }

        MessageFactory factory = businessHandler.getMessageFactory();
        if (null == factory) {
            if (null != logger) {
                logger.error(logTag, "应用安装包下载"
                        + "，消息处理器为空，消息配置文件加载失败");
            }

            throw new BusinessException("应用安装包下载"
                    + "，加载TAG定义配置文件失败",
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        // As in writeTicket, a merchant number is required here. A null config ends at the same
        // parameter error.
        ConfigInfo ci = this.businessHandler.getConfig();
        String username = null;
        if (null != ci) {
            username = ci.getMerchantNo();
        } else {
            if (null != logger) {
                logger.error(logTag, "应用安装包下载" + "时，Configration 为空");
            }

            username = null;
        }

        if (null == username) {
            if (null != logger) {
                logger.error(logTag, "应用安装包下载" + "时，商户编号为空");
            }

            throw new BusinessException("应用安装包下载" + "时，商户编号为空",
                    BusinessException.ErrorMessage.local_business_para_error);
        }

        byte[] request = null;

        Message2 message = factory
                .createMessage(8852);

        try {
            MessageField f = factory.createField((byte) -119);
            f.setString(username);
            message.addField(f);

            // Unlike the other optional fields, userID is sent when it is non-null even if it is
            // empty, and here it goes under tag 79. The aid uses tag 104, the tag issueTransitCard
            // uses for the user ID.
            if (null != userID) {
                f = factory.createField((byte) 79);
                f.setString(userID);
                message.addField(f);
            }

            if (null != aid && aid.length() > 0) {
                f = factory.createField((byte) 104);
                f.setString(aid);
                message.addField(f);
            }

            if (null != kmcCiphertext && kmcCiphertext.length > 0) {
                f = factory.createField((byte) -79);
                f.setBytes(kmcCiphertext);
                message.addField(f);
            }

            if (null != exeEnv && exeEnv.length > 0) {
                f = factory.createField((byte) 71);
                f.setBytes(exeEnv);
                message.addField(f);
            }

            request = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.error(logTag, "应用安装包下载，消息处理器出现异常："
                        + ExceptionUtil.getExceptionInfo(e));
            }

            businessHandler.throwException("应用安装包下载" + "，消息处理器出现异常",
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        String ncpTransId = businessHandler
                .getProcessingPlatform(8852);
        if (null == ncpTransId) {
            if (null != logger) {
                logger.error(logTag, "应用安装包下载"
                        + "时，获取处理的平台失败");
            }

            throw new BusinessException("应用安装包下载"
                    + "时，获取处理的平台失败",
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        byte[] response = processBusiness(request, "应用安装包下载", factory,
            ncpTransId);
        if (HexUtil.isSuccess(response)) {
            if (null != logger) {
                logger.debug(logTag, "应用安装包处理完成");
            }
            return true;
        } else {
            // A response longer than 2 bytes carries a message after the status word, so bytes
            // from index 2 onward are parsed as message 8812 to read field -76. A response of 2
            // bytes or fewer holds only the status, which is passed in hex as the error code to
            // throwException. Because the longer branch only logs, this method can still return
            // false without throwing.
            if (response.length > 2) {
                try {
                    // 解析平台返回的第三方异常信息
                    MessageField f_error_code = factory.parseMessage(
                        8812,
                        Arrays.copyOfRange(response, 2, response.length)).getField(
                                    -76);
                    if (null != f_error_code && null != logger) {
                        logger.error(logTag, "应用安装包下载发卡失败，第三方平台异常,"
                                + f_error_code.getValue());
                    }
                } catch (FMCommunicationMessageException e) {
                    if (null != logger) {
                        logger
                                .error(
                                    logTag,
                                    "应用安装包下载，平台处理失败，解析第三方异常数据异常："
                                            + ExceptionUtil.getExceptionInfo(e));
                    }

                    // A response that cannot be parsed turns into a message-handling error, not
                    // the platform's own error.
                    businessHandler.throwException("应用安装包下载"
                            + "，平台处理失败，解析第三方异常数据异常",
                            BusinessException.ErrorMessage.local_message_message_handle_exception,
                            false);
                }
            } else {
                if (null != logger) {
                    logger
                            .error(logTag, "应用安装包下载，空中发卡平台处理失败，平台响应："
                                    + HexUtil.toHex(response));
                }

                businessHandler
                        .throwException("应用安装包下载" + "，空中发卡失败",
                                BusinessException.ErrorMessage
                                        .instance(HexUtil.toHex(response)),
                                false);
            }
        }

        return false;
    }

    @Override
    public boolean publishApp(byte[] gpCommand, int apduSize, byte[] kmcCiphertext, byte[] executeEnv)
                                  throws BusinessException  {
        if (null == logger) {
            logger = LoggerFactory.getInstance().getLogger();
        }

        // Publishing sets mode 0 before delegating. The APDU size, GP command, KMC ciphertext and
        // execution environment are all passed on unchecked.
        progressMode = 0;

        return runBusiness(apduSize, gpCommand, kmcCiphertext, executeEnv, "上海交通卡应用发布");
    }
}
