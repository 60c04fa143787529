package cn.com.melrevik.business.handler;

import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.card.service.CardAppOperations;
import cn.com.melrevik.business.constants.ResponseCodes;
import cn.com.melrevik.protocol.message.Message2;
import cn.com.melrevik.protocol.message.MessageFactory;
import cn.com.melrevik.protocol.message.MessageField;
import cn.com.melrevik.script.ScriptHandler;
import cn.com.melrevik.tools.ExceptionUtil;
import cn.com.melrevik.tools.HexUtil;
import cn.com.melrevik.tsm.business.enums.EnumAppManageOperateType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.log.Logger2;
import cn.com.melrevik.util.log.LoggerFactory;

import java.util.Arrays;

/**
 * Builds card-app request messages (migrate out, delete), sends them through the shared
 * BusinessProcessor and reads any code returned by the platform. A null businessHandler or message
 * factory ends each call with a BusinessException before any request is built.
 */
public class CardAppManager implements CardAppOperations {

    private byte[] lastResponse;
    private boolean cancelled;
    private final byte[] appData;
    private Logger2 logger;
    private final String logTag;
    private BusinessProcessor businessHandler;

    @Override
    public byte[] migrateApp(byte[] privateConfig, EnumCardAppType appType, byte[] publicConfig, String userId) throws BusinessException {
        if (logger == null) {
            logger = LoggerFactory.getInstance().getLogger();
        }
        if (logger != null) {
            logger.info(logTag, "卡上应用迁出...");
        }
        String businessName = "卡上应用迁出";
        BusinessProcessor handler = businessHandler;
        if (handler == null) {
            if (logger != null) {
                logger.error(logTag, businessName + "，业务处理对象为空");
            }
            throw new BusinessException(businessName + "，业务处理器初始化失败", BusinessException.ErrorMessage.local_business_init_fail);
        }
        MessageFactory messageFactory = handler.getMessageFactory();
        if (messageFactory == null) {
            if (logger != null) {
                logger.error(logTag, businessName + "，消息处理器为空，消息配置文件加载失败");
            }
            throw new BusinessException(businessName + "，加载TAG定义配置文件失败", BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // 应用迁出请求报文
        Message2 message = messageFactory.createMessage(8842);
        byte[] requestData = null;
        try {
            // Optional fields are added only when they are non-empty. Their order here (71, 14,
            // 104, -79, then -69) is the order they are added to the message.
            if (privateConfig != null && privateConfig.length > 0) {
                MessageField appDataField = messageFactory.createField((byte) 71);
                appDataField.setBytes(privateConfig);
                message.addField(appDataField);
            }
            if (appType != null) {
                MessageField  appTypeField = messageFactory.createField((byte) 14);
                appTypeField.setInt(appType.getId());
                message.addField(appTypeField);
            }
            if (userId != null && userId.length() > 0)  {
                MessageField userIdField = messageFactory.createField((byte) 104);
                userIdField.setString(userId);
                message.addField(userIdField);
            }
            if (publicConfig != null && publicConfig.length > 0) {
                MessageField publicConfigField = messageFactory.createField((byte) -79);
                publicConfigField.setBytes(publicConfig);
                message.addField(publicConfigField);
            }
            // The operate type field is always added, and it is the only difference between a
            // migrate request and a delete request besides the message id.
            MessageField operateTypeField = messageFactory.createField((byte) -69);
            operateTypeField.setInt(EnumAppManageOperateType.APP_MOVE.getId());
            message.addField(operateTypeField);
            requestData = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.error(logTag, businessName + "，消息处理器出现异常：" + ExceptionUtil.getExceptionInfo(e));
            }
            // reportException is called with false, and nothing after it in this method relies on
            // requestData being set. If it returns, requestData stays null and is still passed to
            // processBusiness.
            businessHandler.reportException(businessName + "，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        // The platform is looked up by the same message id as the request (8842). A null result
        // stops the call before anything is sent.
        String requestPlatform = businessHandler.getPlatform(8842);
        if (requestPlatform == null) {
            if (logger != null) {
                logger.error(logTag, businessName + "时，获取处理的平台失败");
            }
            throw new BusinessException(businessName + "时，获取处理的平台失败", BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        byte[] responseData = processBusiness(requestData, businessName, messageFactory, requestPlatform);
        // Arrays.copyOf pads with zeros, so a response shorter than 2 bytes becomes a zero-filled
        // code rather than throwing. The first two bytes are the result code and the rest, if any,
        // is a TLV body.
        byte[] responseCode = Arrays.copyOf(responseData, 2);
        if (Arrays.equals(ResponseCodes.POS_RESPONSE_SUCCESS, responseCode)) {
            // Exactly 2 bytes means success with no body, so there is no authorization code to
            // return and the method returns null.
            if (responseData.length == 2) {
                // 成功不返回授权码
                if (logger != null) {
                    logger.error(logTag, "应用迁移平台处理完成，未返回迁移认证码");
                }
                return null;
            }
            try {
                // The body after the 2-byte code is parsed as message 8842, and tag -76 carries
                // the migration authorization code. Example: a 10-byte response yields an 8-byte
                // body to parse.
                MessageField  authCodeField = messageFactory.parseMessage(8842, Arrays.copyOfRange(responseData, 2, responseData.length)).getField(-76);
                return authCodeField == null ? null : authCodeField.getValue();
            } catch (FMCommunicationMessageException e) {
                if (logger != null) {
                    logger.error(logTag, businessName + "，解析平台响应数据的附加数据域出现异常：" + ExceptionUtil.getExceptionInfo(e));
                }
                businessHandler.reportException(businessName + "，解析平台响应数据的附加数据域出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            }
        } else {
            // 请求平台处理失败
            if (responseData.length > 2) {
                try {
                    // On failure, a body after the code is read for tag -76 too, and its value is
                    // kept in lastResponse. That field is only written here, and only when the tag
                    // is present.
                    MessageField fmAuthCodeField = messageFactory.parseMessage(8842, Arrays.copyOfRange(responseData, 2, responseData.length)).getField(-76);
                    if (fmAuthCodeField != null) {
                        lastResponse = fmAuthCodeField.getValue();

                        if (logger != null) {
                            // new String uses the platform default charset, so the logged text
                            // depends on the encoding of the runtime.
                            logger.error(logTag, businessName + "发卡失败，第三方平台异常,"+ new String(lastResponse));
                        }
                    }
                } catch (FMCommunicationMessageException e) {
                    if (logger != null) {
                        logger.error(logTag, businessName + "，平台处理失败，解析第三方异常数据异常：" + ExceptionUtil.getExceptionInfo(e));
                    }
                    businessHandler.reportException(businessName + "，平台处理失败，解析第三方异常数据异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
                }
            } else {
                if (logger != null) {
                    logger.error(logTag, businessName + "，空中发卡平台处理失败，平台响应：" + HexUtil.toHexString(responseData));
                }
                // The hex of the bare response code becomes the error message, so a caller can
                // tell which platform code caused the failure.
                businessHandler.reportException(businessName + "，空中发卡失败", BusinessException.ErrorMessage.instance(HexUtil.toHexString(responseData)), false);
            }
        }
        // Every path that does not return a code or throw ends here with null, whether the body
        // lacked tag -76 or a failure was only reported.
        return null;
    }

    @Override
    public byte[] deleteApp2(byte[] privateConfig, EnumCardAppType appType, byte[] publicConfig, String userId) throws BusinessException {
        BusinessProcessor handler = businessHandler;
        String businessName = "卡上应用删除时";
        if(handler == null) {
            if(this.logger != null) {
                this.logger.error(this.logTag, businessName + "，业务处理对象为空");
            }

            throw new BusinessException(businessName + "，业务处理器初始化失败", BusinessException.ErrorMessage.local_business_init_fail);
        }else {
            MessageFactory messageFactory = handler.getMessageFactory();
            if(messageFactory == null) {
                if(this.logger != null) {
                    this.logger.error(this.logTag, businessName + "，消息处理器为空，消息配置文件加载失败");
                }

                throw new BusinessException(businessName + "，加载TAG定义配置文件失败", BusinessException.ErrorMessage.local_message_load_config_fail);
            }
            // 应用删除请求报文
            Message2 message = messageFactory.createMessage(8841);
            byte[] requestData = null;

            try {
                MessageField field;
                if(privateConfig != null && privateConfig.length > 0) {
                    field = messageFactory.createField((byte) 71);
                    field.setBytes(privateConfig);
                    message.addField(field);
                }

                if(appType != null) {
                    field = messageFactory.createField((byte) 14);
                    field.setInt(appType.getId());
                    message.addField(field);
                }

                if(userId != null && userId.length() > 0){
                    field = messageFactory.createField((byte) 104);
                    field.setString(userId);
                    message.addField(field);

                }
                if(publicConfig != null && publicConfig.length > 0){
                    field = messageFactory.createField((byte) -79);
                    field.setBytes(publicConfig);
                    message.addField(field);
                }
                field = messageFactory.createField((byte) -69);
                field.setInt(EnumAppManageOperateType.APP_DELETE.getId());
                message.addField(field);
                requestData = message.toBytes();
            } catch (FMCommunicationMessageException e) {
                if(this.logger != null) {
                    this.logger.error(this.logTag, businessName + "，消息处理器出现异常：" + ExceptionUtil.getExceptionInfo(e));
                }

                this.businessHandler.reportException(businessName + "，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            }

            String requestPlatform = this.businessHandler.getPlatform(8841);
            if(requestPlatform == null) {
                if(this.logger != null) {
                    this.logger.error(this.logTag, businessName + "时，获取处理的平台失败");
                }
                throw new BusinessException(businessName + "时，获取处理的平台失败", BusinessException.ErrorMessage.local_app_query_server_fail);
            }else {

                byte[] resData = this.processBusiness(requestData, businessName, messageFactory, requestPlatform);
                byte[] responseCode = Arrays.copyOf(resData, 2);
                if(Arrays.equals(ResponseCodes.POS_RESPONSE_SUCCESS, responseCode)) {
                    try {
                        // Unlike migrateApp, the whole response including the code is passed to
                        // parseResponse. When tag -76 is absent the method falls through to null.
                        MessageField field =  messageFactory.parseResponse(resData).getField(-76);
                        if(field != null) {

                            return field.getValue();
                        }
                    } catch (FMCommunicationMessageException e) {
                        if(this.logger != null) {
                            this.logger.error(this.logTag, businessName + "，解析平台响应数据的附加数据域出现异常：" + ExceptionUtil.getExceptionInfo(e));
                        }

                        this.businessHandler.reportException(businessName + "，解析平台响应数据的附加数据域出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
                    }
                }else if(resData.length <= 2) {
                    if(this.logger != null) {
                        this.logger.error(this.logTag, businessName + "，空中发卡平台处理失败，平台响应：" + HexUtil.toHexString(resData));
                    }
                    this.businessHandler.reportException(businessName + "，空中发卡失败", BusinessException.ErrorMessage.instance(HexUtil.toHexString(resData)), false);
                }
                return null;
            }
        }
    }

    @Override
    public void cancel() {
        // 设置业务取消标志
        cancelled = true;
        BusinessProcessor handler = businessHandler;
        if (handler == null) {
            if (logger != null) {
                logger.error(logTag, "业务取消时，业务处理对象为空");
            }
            return;
        }

        ScriptHandler scriptHandler = handler.getScriptHandler();
        if (scriptHandler != null) {
            // Cancels any running script run through the shared script handler. The flag alone
            // does not stop it.
            scriptHandler.cancel();
        }

    }
}
