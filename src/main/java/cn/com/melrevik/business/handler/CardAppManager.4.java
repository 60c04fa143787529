package cn.com.melrevik.business.handler;

import cn.com.melrevik.protocol.message.Message2;
import cn.com.melrevik.protocol.message.MessageField;
import cn.com.melrevik.protocol.message.MessageFactory;
import cn.com.melrevik.card.service.CardAppOperations;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.common.ExceptionUtil;
import cn.com.melrevik.common.HexUtil;
import cn.com.melrevik.tsm.business.enums.EnumCardBusinessOpType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.log.Logger2;
import cn.com.melrevik.util.log.LoggerFactory;

// Card business subscribe and subscribe-with-signature operations: each builds a platform
// request, sends it and reads the result.
public class CardAppManager implements CardAppOperations {

    private Logger2 logger;

    private final String logTag;
    private BusinessProcessor businessHandler;
    private final byte[] appData;

    @Override
    public int subscribe(EnumCardBusinessOpType cardBusinessOpType, String mobile, String cardAppSerial,
                         int controlId, byte[] preFileBytes, byte[] paramFileBytes, String messageId) throws BusinessException {
        // Checks run in a fixed order: handler, message factory, then each argument, so the first
        // missing piece decides which error is thrown.
        byte[] result = null;
        // The logger is created lazily on first use; every later log call still checks for null
        // because creation may give none.
        if(logger == null){
            logger = LoggerFactory.getInstance().createLogger();
        }
        if(logger != null){
            logger.info(logTag, "业务订购/退订...");
        }
        if(businessHandler == null){
            if(logger != null){
                logger.error(logTag, "业务订购/退订" + "，业务处理对象为空");
            }
            throw new BusinessException("业务订购/退订"+"，业务处理器初始化失败",BusinessException.ErrorMessage.local_business_init_fail);
        }
        MessageFactory messageFactory = businessHandler.getMessageFactory();
        if(messageFactory == null){
            if(logger != null){
                logger.error(logTag, "业务订购/退订" + "，消息处理器为空");
            }
            throw new BusinessException("业务订购/退订"+"，消息处理器为空",BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        if(cardBusinessOpType == null){
            if(logger != null){
                logger.error(logTag, "业务订购/退订" + "，传入的操作类型无效");
            }

            throw new BusinessException("业务订购/退订"+"，传入的操作类型无效",BusinessException.ErrorMessage.local_business_para_error);

        }
        // An empty mobile number is rejected like a null one; only these three arguments are
        // required, the rest are optional fields.
        if(mobile == null || mobile.length() < 1){
            if(logger != null){
                logger.error(logTag, "业务订购/退订" + "，传入的手机号码无效");
            }
            throw new BusinessException("业务订购/退订"+"，传入的手机号码无效",BusinessException.ErrorMessage.local_business_para_error);

        }

        if(cardAppSerial == null || cardAppSerial.length() < 1){
            if(logger != null){
                logger.error(logTag, "业务订购/退订" + "，传入的卡上应用序列号无效");
            }
            throw new BusinessException("业务订购/退订"+"，传入的卡上应用序列号无效",BusinessException.ErrorMessage.local_business_para_error);

        }

        // The platform for this operation is read from config key 3041; without it no request is
        // built.
        String platformParam = businessHandler.getConfig(3041);
        if(platformParam == null){
            if(logger != null){
                logger.error(logTag, "业务订购/退订" + "时，获取处理的平台失败");
            }

            throw new BusinessException("业务订购/退订"+"时，获取处理的平台失败",BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        // Stored under the operation name, the same string that is passed to processBusiness
        // below.
        businessHandler.setConfig("业务订购/退订", platformParam);
        Message2 message = messageFactory.createMessage(3041);
        byte[] msgBytes = null;
        try {
            //cardBusinessOpType
            MessageField messageField = messageFactory.createField((byte)58);
            // The id is cast to a byte, so only its low 8 bits reach the platform; an id of 300
            // would go out as 44.
            messageField.setValue((byte) cardBusinessOpType.getId());
            message.addField(messageField);

            //mobile
            messageField = messageFactory.createField((byte)5);
            messageField.setValue(mobile);
            message.addField(messageField);

            //cardAppSerial
            messageField = messageFactory.createField((byte)15);
            messageField.setValue(cardAppSerial);
            message.addField(messageField);

            // Zero or a negative value leaves field 40 out, so 0 cannot be sent as a real control
            // id.
            if(controlId > 0) {
                //controlId
                messageField = messageFactory.createField((byte) 40);
                messageField.setValue(controlId);
                message.addField(messageField);
            }

            // A field is added only when the array has at least two bytes; null, empty or one-byte
            // data is left out of the request.
            if(preFileBytes != null && preFileBytes.length > 1) {
                //preFileBytes
                messageField = messageFactory.createField((byte) 22);
                messageField.setValue(preFileBytes);
                message.addField(messageField);
            }

            if(paramFileBytes != null && paramFileBytes.length > 1) {
                //paramFileBytes
                messageField = messageFactory.createField((byte) 61);
                messageField.setValue(paramFileBytes);
                message.addField(messageField);
            }
            // The message id is sent only when it has two or more characters, so a one-character
            // id is dropped the same way as a null or empty one.
            if(messageId != null && messageId.length() > 1) {
                //messageId
                messageField = messageFactory.createField((byte) 88);
                messageField.setValue(messageId);
                message.addField(messageField);
            }

            msgBytes = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if(logger != null){
                logger.error(logTag,"业务订购/退订,构造平台请求数据异常/n" + ExceptionUtil.describe(e));
            }
            // The request is built only on the success path; when building fails, msgBytes is
            // still null unless handleError ends the call first.
            businessHandler.handleError("业务订购/退订"+",构造平台请求数据失败",BusinessException.ErrorMessage.local_message_message_handle_exception,false);
        }

        // A successful platform response gives 0; any other response is logged and its error code
        // is returned instead of being thrown.
        result = processBusiness(msgBytes, "业务订购/退订", messageFactory,platformParam);
        // Marked finished before the result is checked, so it is set both on success and on a
        // platform error code.
        businessHandler.setFinished(true);
        if(HexUtil.isSuccess(result)){
            return 0;
        }
        if(logger != null){
            logger.error(logTag,"业务订购/退订" + "处理失败，平台响应："+ HexUtil.getErrorMsg(result));
        }
        return HexUtil.getErrorCode(result);
    }

    /**
     * Same checks and fields as subscribe, but the request is built as message 3042, and the
     * platform is still looked up under config 3041, so both operations go to the same platform.
     */
    @Override
    public int subscribeWithSignature(EnumCardBusinessOpType cardBusinessOpType, String mobile, String cardAppSerial,
                                      int controlId, byte[] preFileBytes, byte[] paramFileBytes, String messageId, byte[] signature) throws BusinessException {
        byte[] result = null;
        if(logger == null){
            logger = LoggerFactory.getInstance().createLogger();
        }
        if(logger != null){
            logger.info(logTag, "业务订购/退订...");
        }
        if(businessHandler == null){
            if(logger != null){
                logger.error(logTag, "业务订购/退订" + "，业务处理对象为空");
            }
            throw new BusinessException("业务订购/退订"+"，业务处理器初始化失败",BusinessException.ErrorMessage.local_business_init_fail);
        }
        MessageFactory messageFactory = businessHandler.getMessageFactory();
        if(messageFactory == null){
            if(logger != null){
                logger.error(logTag, "业务订购/退订" + "，消息处理器为空");
            }
            throw new BusinessException("业务订购/退订"+"，消息处理器为空",BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        if(cardBusinessOpType == null){
            if(logger != null){
                logger.error(logTag, "业务订购/退订" + "，传入的操作类型无效");
            }

            throw new BusinessException("业务订购/退订"+"，传入的操作类型无效",BusinessException.ErrorMessage.local_business_para_error);

        }
        if(mobile == null || mobile.length() < 1){
            if(logger != null){
                logger.error(logTag, "业务订购/退订" + "，传入的手机号码无效");
            }
            throw new BusinessException("业务订购/退订"+"，传入的手机号码无效",BusinessException.ErrorMessage.local_business_para_error);

        }

        if(cardAppSerial == null || cardAppSerial.length() < 1){
            if(logger != null){
                logger.error(logTag, "业务订购/退订" + "，传入的卡上应用序列号无效");
            }
            throw new BusinessException("业务订购/退订"+"，传入的卡上应用序列号无效",BusinessException.ErrorMessage.local_business_para_error);

        }

        String platformParam = businessHandler.getConfig(3041);
        if(platformParam == null){
            if(logger != null){
                logger.error(logTag, "业务订购/退订" + "时，获取处理的平台失败");
            }

            throw new BusinessException("业务订购/退订"+"时，获取处理的平台失败",BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        businessHandler.setConfig("业务订购/退订", platformParam);
        Message2 message = messageFactory.createMessage(3042);
        byte[] msgBytes = null;
        try {
            //cardBusinessOpType
            MessageField messageField = messageFactory.createField((byte)58);
            messageField.setValue((byte) cardBusinessOpType.getId());
            message.addField(messageField);

            //mobile
            messageField = messageFactory.createField((byte)5);
            messageField.setValue(mobile);
            message.addField(messageField);

            //cardAppSerial
            messageField = messageFactory.createField((byte)15);
            messageField.setValue(cardAppSerial);
            message.addField(messageField);

            if(controlId > 0) {
                //controlId
                messageField = messageFactory.createField((byte) 40);
                messageField.setValue(controlId);
                message.addField(messageField);
            }

            if(preFileBytes != null && preFileBytes.length > 1) {
                //preFileBytes
                messageField = messageFactory.createField((byte) 22);
                messageField.setValue(preFileBytes);
                message.addField(messageField);
            }

            if(paramFileBytes != null && paramFileBytes.length > 1) {
                //paramFileBytes
                messageField = messageFactory.createField((byte) 61);
                messageField.setValue(paramFileBytes);
                message.addField(messageField);
            }
            if(messageId != null && messageId.length() > 1) {
                //messageId
                messageField = messageFactory.createField((byte) 88);
                messageField.setValue(messageId);
                message.addField(messageField);
            }
            // Unlike the other byte arrays, a one-byte signature is still sent; only a null or
            // empty one leaves field 71 out.
            if(signature != null && signature.length > 0) {
                //signature
                messageField = messageFactory.createField((byte) 71);
                messageField.setValue(signature);
                message.addField(messageField);
            }
            msgBytes = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if(logger != null){
                logger.error(logTag,"用户注册,构造平台请求数据异常/n" + ExceptionUtil.describe(e));
            }
            businessHandler.handleError("业务订购/退订"+",构造平台请求数据失败",BusinessException.ErrorMessage.local_message_message_handle_exception,false);
        }

        result = processBusiness(msgBytes, "业务订购/退订", messageFactory,platformParam);
        businessHandler.setFinished(true);
        if(HexUtil.isSuccess(result)){
            return 0;
        }
        if(logger != null){
            logger.error(logTag,"业务订购/退订" + "处理失败，平台响应："+ HexUtil.getErrorMsg(result));
        }
        return HexUtil.getErrorCode(result);
    }

}
