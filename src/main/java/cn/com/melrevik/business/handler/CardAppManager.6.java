package cn.com.melrevik.business.handler;

import cn.com.melrevik.common.ExceptionUtil;
import cn.com.melrevik.common.HexUtil;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.core.business.BusinessConstants;
import cn.com.melrevik.core.business.CardAppBusiness;
import cn.com.melrevik.core.business.ProgressListener;
import cn.com.melrevik.protocol.message.Message;
import cn.com.melrevik.protocol.message.MessageFactory;
import cn.com.melrevik.protocol.message.MessageField;
import cn.com.melrevik.tsm.business.enums.EnumCardAppStatus;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.log.Logger;
import cn.com.melrevik.util.log.LoggerFactory;

import java.util.Arrays;

public class CardAppManager implements CardAppBusiness {
    private byte[] lastResponse;
    private ProgressListener progressListener;
    private final byte[] presetData;
    private int progressMode;
    private Logger logger;
    private final String logTag;
    private BusinessProcessor businessHandler;

    @Override
    public EnumCardAppStatus queryCardAppStatus(EnumCardAppType appType, String authId, byte[] serviceCode) throws BusinessException {
        // progressMode is set to 1 for the status query only; the other operations leave it as it
        // is.
        progressMode = 1;
        // The logger is fetched lazily because it may still be null at this point. Every later use
        // checks it again, since the factory may also return null.
        if (logger == null) {
            logger = LoggerFactory.getInstance().getLogger();
        }
        if (logger != null) {
            logger.info(logTag, "从平台获取当前的空发状态...");
        }
        if (businessHandler == null) {
            if (logger != null) {
                logger.error(logTag, "从平台获取当前的空发状态" + "时，业务处理对象为空");
            }
            throw new BusinessException("从平台获取当前的空发状态" + "时，业务处理器初始化失败",
                    BusinessException.ErrorMessage.local_business_init_fail);
        }
        MessageFactory messageFactory = businessHandler.getMessageFactory();
        if (messageFactory == null) {
            if (logger != null) {
                logger.error(logTag, "从平台获取当前的空发状态" + "时，消息处理器为空，消息配置文件加载失败");
            }
            throw new BusinessException("从平台获取当前的空发状态" + "时，加载TAG定义配置文件失败",
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        Message reqMsg = messageFactory.createMessage(8841);
        byte[] requestData = null;
        try {
            // Every field is optional. A null or empty argument leaves its tag out, so the
            // platform receives a message without it rather than an empty value.
            if (appType != null) {
                MessageField appTypeField = messageFactory.createField((byte) 14);
                appTypeField.setNumberValue(appType.getId());
                reqMsg.addField(appTypeField);
            }
            if (authId != null && authId.length() > 0) {
                MessageField authIdField = messageFactory.createField((byte) 104);
                authIdField.setStringValue(authId);
                reqMsg.addField(authIdField);
            }
            if (serviceCode != null && serviceCode.length > 0) {
                // Tag -79 is the byte 0xB1 written as a signed Java byte. The download request
                // uses the same tag for packetNo.
                MessageField serviceCodeField = messageFactory.createField((byte) -79);
                serviceCodeField.setBytesValue(serviceCode);
                reqMsg.addField(serviceCodeField);
            }
            // If building the message throws, requestData stays null. When handleError returns
            // instead of throwing, that null is still sent on to processBusiness below.
            requestData = reqMsg.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.error(logTag,
                        "从平台获取当前的空发状态时，消息处理器出现异常：" + ExceptionUtil.describe(e));
            }
            businessHandler.handleError("从平台获取当前的空发状态" + "时，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        String processPlatform = businessHandler.getProcessPlatform(8841);
        if (processPlatform == null) {
            if (logger != null) {
                logger.error(logTag, "从平台获取当前的空发状态" + "时，获取处理的平台失败");
            }
            throw new BusinessException("从平台获取当前的空发状态" + "时，获取处理的平台失败",
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        byte[] responseData = processBusiness(requestData, "卡上应用发行状态查询", messageFactory, processPlatform);
        // The status is read from lastResponse, not from responseData; this depends on
        // processBusiness storing the full platform reply in that field. Only the first 2 bytes of
        // responseData are compared, so a shorter array is padded with zeros by Arrays.copyOf
        // rather than failing.
        if (Arrays.equals(BusinessConstants.CommandTags.ResponseCodes.success, Arrays.copyOf(responseData, 2))) {
            // 成功
            try {
                MessageField statusField = messageFactory.parseMessage(lastResponse).getField(-76);
                if (statusField != null) {
                    return EnumCardAppStatus.instance(HexUtil.toInt(statusField.getBytesValue()));
                }
            } catch (FMCommunicationMessageException e) {
                if (logger != null) {
                    logger.error(logTag, "从平台获取当前的空发状态，解析平台响应数据的附加数据域出现异常："
                            + ExceptionUtil.describe(e));
                }
                businessHandler.handleError("从平台获取当前的空发状态" + "，解析平台响应数据的附加数据域出现异常",
                        BusinessException.ErrorMessage.local_message_message_handle_exception,
                        false);
            }
        } else {
            // 失败
            if (responseData.length <= 2) {
                if (logger != null) {
                    logger.error(logTag,
                            "从平台获取当前的空发状态，空中发卡平台处理失败，平台响应：" + HexUtil.toHexString(responseData));
                }
                businessHandler.handleError("从平台获取当前的空发状态" + "，空中发卡失败",
                        BusinessException.ErrorMessage.instance(HexUtil.toHexString(responseData)), false);
            }
        }
        // Null is returned when the success reply has no -76 field, when a longer failure reply
        // arrives, and when handleError returns instead of throwing.
        return null;
    }

    @Override
    public void setListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Returns true only when the platform returns a success code. All other replies return false
     * after logging or handleError.
     */
    @Override
    public boolean downloadAndInstallApp(EnumCardAppType appType, byte[] packetNo, String aid) throws BusinessException {
        // Unlike the other two operations, this method never fetches the logger lazily. If it was
        // not set earlier, all logging here is skipped.
        if (businessHandler == null) {
            if (logger != null) {
                logger.error(logTag, "应用安装包下载" + "，业务处理对象为空");
            }
            throw new BusinessException("应用安装包下载" + "，业务处理器初始化失败",
                    BusinessException.ErrorMessage.local_business_init_fail);
        }
        MessageFactory messageFactory = businessHandler.getMessageFactory();
        if (messageFactory == null) {
            if (logger != null) {
                logger.error(logTag, "应用安装包下载" + "，消息处理器为空，消息配置文件加载失败");
            }
            throw new BusinessException("应用安装包下载" + "，加载TAG定义配置文件失败",
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        byte[] requestData = null;
        Message reqMsg = messageFactory.createMessage(8851);
        try {
            if (appType != null) {
                MessageField appTypeField = messageFactory.createField((byte) 14);
                appTypeField.setNumberValue(appType.getId());
                reqMsg.addField(appTypeField);
            }
            if (aid != null && aid.length() > 0) {
                // The aid is sent under tag 104, the same tag the status query uses for authId.
                MessageField authIdField = messageFactory.createField((byte) 104);
                authIdField.setStringValue(aid);
                reqMsg.addField(authIdField);
            }
            if (packetNo != null && packetNo.length > 0) {
                MessageField packetNoField = messageFactory.createField((byte) -79);
                packetNoField.setBytesValue(packetNo);
                reqMsg.addField(packetNoField);
            }
            requestData = reqMsg.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.error(logTag,
                        "应用安装包下载，消息处理器出现异常：" + ExceptionUtil.describe(e));
            }
            businessHandler.handleError("应用安装包下载" + "，消息处理器出现异常",
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        String processPlatform = businessHandler.getProcessPlatform(8851);
        if (processPlatform == null) {
            if (logger != null) {
                logger.error(logTag, "应用安装包下载" + "时，获取处理的平台失败");
            }
            throw new BusinessException("应用安装包下载" + "时，获取处理的平台失败",
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        byte[] responseData = processBusiness(requestData, "应用安装包下载", messageFactory, processPlatform);
        // Success here is decided by HexUtil.isSuccessCode, while the status query compares the
        // first two bytes against ResponseCodes.success directly.
        if (HexUtil.isSuccessCode(responseData)) {
            if (logger != null) {
                logger.debug(logTag, "应用安装包处理完成");
            }
            return true;
        } else {
            // 失败
            if (responseData.length <= 2) {
                if (logger != null) {
                    logger.error(logTag,
                            "应用安装包下载，空中发卡平台处理失败，平台响应：" + HexUtil.toHexString(responseData));
                }
                businessHandler.handleError("应用安装包下载" + "，空中发卡失败",
                        BusinessException.ErrorMessage.instance(HexUtil.toHexString(responseData)), false);
            } else {
                // A failure reply longer than 2 bytes carries a message of type 8812 after the
                // 2-byte code. For example, a 10-byte reply is parsed from bytes 2 to 9.
                try {
                    byte[] subData = Arrays.copyOfRange(responseData, 2, responseData.length);
                    MessageField errorField = messageFactory.parseMessageOfType(8812, subData).getField(-76);
                    if (errorField != null) {
                        // This call does not check logger for null, unlike the other logging calls
                        // in this class.
                        logger.error(logTag, "应用安装包下载发卡失败，第三方平台异常," + errorField.getValueText());
                    }
                } catch (FMCommunicationMessageException e) {
                    if (logger != null) {
                        logger.error(logTag,
                                "应用安装包下载，平台处理失败，解析第三方异常数据异常：" + ExceptionUtil.describe(e));
                    }
                    businessHandler.handleError("应用安装包下载" + "，平台处理失败，解析第三方异常数据异常",
                            BusinessException.ErrorMessage.local_message_message_handle_exception, false);
                }
            }
        }
        return false;
    }

    /**
     * Sends the aid as tag 46 in message 3071. Returns true only when the reply carries a success
     * code.
     */
    @Override
    public boolean personalizeCardApp(String aid) throws BusinessException {
        if (logger == null) {
            logger = LoggerFactory.getInstance().getLogger();
        }
        if (logger != null) {
            logger.info(logTag, "卡上应用个人化（运营商）...");
        }
        if (businessHandler == null) {
            if (logger != null) {
                logger.error(logTag, "卡上应用个人化（运营商）" + "时，业务处理对象为空");
            }
            throw new BusinessException("卡上应用个人化（运营商）" + "时，业务处理器初始化失败",
                    BusinessException.ErrorMessage.local_business_init_fail);
        }
        MessageFactory messageFactory = businessHandler.getMessageFactory();
        if (messageFactory == null) {
            if (logger != null) {
                logger.error(logTag, "卡上应用个人化（运营商）" + "时，消息处理器为空，消息配置文件加载失败");
            }
            throw new BusinessException("卡上应用个人化（运营商）" + "时，加载TAG定义配置文件失败",
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        byte[] requestData = null;
        Message reqMsg = messageFactory.createMessage(3071);
        try {
            if (aid != null && aid.length() > 0) {
                MessageField authIdField = messageFactory.createField((byte) 46);
                authIdField.setStringValue(aid);
                reqMsg.addField(authIdField);
            }
            requestData = reqMsg.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.error(logTag,
                        "卡上应用个人化（运营商）时，消息处理器出现异常：" + ExceptionUtil.describe(e));
            }
            businessHandler.handleError("卡上应用个人化（运营商）" + "时，消息处理器出现异常",
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        // Personalization asks for the platform registered under 8841, the status query's message
        // id, although the request itself is built as message 3071.
        String processPlatform = businessHandler.getProcessPlatform(8841);
        if (processPlatform == null) {
            if (logger != null) {
                logger.error(logTag, "卡上应用个人化（运营商）" + "时，获取处理的平台失败");
            }
            throw new BusinessException("卡上应用个人化（运营商）" + "时，获取处理的平台失败",
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        byte[] responseData = processBusiness(requestData, "卡上应用个人化（运营商）", messageFactory, processPlatform);
        // A failure reply is not reported through handleError. The caller only receives false.
        return HexUtil.isSuccessCode(responseData);
    }
}
