package cn.com.melrevik.business.handler;

import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.card.service.CardAppOperations;
import cn.com.melrevik.business.constants.CommandTags;
import cn.com.melrevik.protocol.message.Message;
import cn.com.melrevik.protocol.message.MessageFactory;
import cn.com.melrevik.protocol.message.MessageField;
import cn.com.melrevik.tools.ExceptionUtil;
import cn.com.melrevik.tools.HexUtil;
import cn.com.melrevik.tsm.business.bean.OperateResult;
import cn.com.melrevik.tsm.business.enums.EnumAppManageOperateType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.log.Logger;
import cn.com.melrevik.util.log.LoggerFactory;

import java.util.Arrays;

/**
 * 卡上应用业务逻辑实现
 */
public class CardAppManager implements CardAppOperations {

    private Logger logger;
    private BusinessProcessor businessHandler;
    private final String logTag;
    private final byte[] appData;
    private byte[] lastResponse;
    private int progressMode;
   
	@Override
	public boolean queryAppIssueResult(byte[] Sn, OperateResult status) throws BusinessException {
		// The logger is fetched lazily on first use and may still be null, which is why every log
		// call below is guarded.
		if (logger == null)
        {
            logger = LoggerFactory.getInstance().getLogger();
        }
		
		String busiDescribe = String.format("应用发行准备结果查询");
        
        if (logger != null) {logger.info(logTag, busiDescribe + "...");}

	    // Sets progressMode to 1 for this query. Nothing else in these methods reads it.
	    progressMode = 1;

        // Both the processor and its message factory must exist before any message can be built.
        // Without them the method fails at once with a distinct error code.
        if (businessHandler == null) { if (logger != null) { logger.error(logTag, busiDescribe + "时，业务处理对象为空");} throw new BusinessException(busiDescribe + "时，业务处理器初始化失败", BusinessException.ErrorMessage.local_business_init_fail);}
        MessageFactory messageHandler = businessHandler.getMessageFactory();
        if (messageHandler == null) { if (logger != null) { logger.error(logTag, busiDescribe + "时，消息处理器为空，消息配置文件加载失败");} throw new BusinessException(busiDescribe + "时，加载TAG定义配置文件失败", BusinessException.ErrorMessage.local_message_load_config_fail); }

        byte[] payload = null;
        Message requestMessage = messageHandler.createMessage(8831);
        try {
            // Tag -71 carries the card serial number given as Sn.
            MessageField itemCSN = messageHandler.createField((byte) -71);
            itemCSN.setValue(Sn);
            requestMessage.addField(itemCSN);
            payload = requestMessage.toBytes();
            
            // Prints the encoded request as hex to standard output as well as sending it.
            System.out.println(HexUtil.toHexString(payload));
            
        } catch (FMCommunicationMessageException ex) {
            if (logger != null) { logger.error(logTag, busiDescribe + "时，消息处理器出现异常：" + ExceptionUtil.getStackTraceString(ex));}
            // If handleException returns instead of throwing, payload stays null and is still sent
            // below.
            businessHandler.handleException(busiDescribe + "时，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        String platformID = businessHandler.getPlatformId(8831);
        if (platformID == null){ if (logger != null) { logger.error(logTag, busiDescribe + "时，获取处理的平台失败"); } throw new BusinessException(busiDescribe + "时，获取处理的平台失败", BusinessException.ErrorMessage.local_app_query_server_fail);}

        // The platform is prepared before sending, and sendMessage gets the same platformID.
        businessHandler.preparePlatform(busiDescribe, platformID);

        byte[] response = businessHandler.sendMessage(payload, busiDescribe, false, platformID);

        if (response == null || response.length < 1) {if (logger != null) { logger.error(logTag, "平台处理业务请求失败"); } businessHandler.handleException(String.format("业务处理时，未收到平台响应数据"), BusinessException.ErrorMessage.local_communication_no_response, false);	}

        // Reads the two-byte response code. If handleException returns without throwing, a null
        // response or a one-byte response makes this copy throw instead of reporting a business
        // error.
        byte[] temp = new byte[2];
        System.arraycopy(response, 0, temp, 0, 2);
        if (!Arrays.equals(CommandTags.ResponseCodes.SUCCESS, temp)){ if (logger != null) { logger.warn(logTag, busiDescribe + "时，平台处理失败: " + HexUtil.toHexString(response));} businessHandler.handleException(busiDescribe + "时，平台处理失败", BusinessException.ErrorMessage.instance(HexUtil.toHexString(temp)), false);}

        try {
            // The body after the two-byte status code is parsed against the same message type 8831
            // that built the request.
            Message responseMessage = messageHandler.parseMessage(8831, Arrays.copyOfRange(response, 2, response.length));
            
            MessageField itemOperateStatus = responseMessage.getField(-75);
            if (itemOperateStatus != null) {
                byte[] status1 = itemOperateStatus.getValue();
                // A first status byte of 0 means success. Any other value is logged as a failure,
                // and tag -76 data, when present, is copied into the caller's OperateResult.
                if (status1[0] == 0) {
                    return true;
                } else {
                    if (logger != null) {logger.error(logTag, String.format("业务处理完成，处理结果失败[%X]", status1[0]));}
                    MessageField itemOperateResult = responseMessage.getField(-76);
                    if (itemOperateResult != null) { status.setResultData(itemOperateResult.getValue());}
                    return false;
                }
            }
        } catch (FMCommunicationMessageException ex) {
            if (logger != null) { logger.warn(logTag, busiDescribe + "时，解析平台响应出现异常: " + ExceptionUtil.getStackTraceString(ex));}
            businessHandler.handleException(String.format(String.format("%s时，解析平台响应失败", busiDescribe)), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // Also reached when the response carries no status field, or when handleException returns
        // after a parse failure, so a missing status counts as not done.
        return false;
	}

	@Override
	public boolean setCardAppStatus(byte[] payload, EnumCardAppType type, byte[] sop, String serviceDescription,
			EnumAppManageOperateType status) throws BusinessException {
		if (logger == null){logger = LoggerFactory.getInstance().getLogger(); }
        
        String busiDescribe = String.format("卡上应用状态设置");
        
        if (logger != null) {logger.info(logTag, busiDescribe + "(ver1)...");}

        if (businessHandler == null) { if (logger != null) { logger.error(logTag, busiDescribe + "时，业务处理对象为空");} throw new BusinessException(busiDescribe + "时，业务处理器初始化失败", BusinessException.ErrorMessage.local_business_init_fail);}
        MessageFactory messageHandler = businessHandler.getMessageFactory();
        if (messageHandler == null) { if (logger != null) { logger.error(logTag, busiDescribe + "时，消息处理器为空，消息配置文件加载失败");} throw new BusinessException(busiDescribe + "时，加载TAG定义配置文件失败", BusinessException.ErrorMessage.local_message_load_config_fail); }

        byte[] request = null;
        Message requestMessage = messageHandler.createMessage(8841);
        try {
            // Each optional field is added only when its argument is non-null, and non-empty where
            // that applies, so absent values are left out of the request rather than sent as empty
            // fields.
            if (payload != null && payload.length > 0) {
                MessageField itemCSN = messageHandler.createField((byte) 71);
                itemCSN.setValue(payload);
                requestMessage.addField(itemCSN);
            }
            if (type != null) {//APP类型
                MessageField itemType = messageHandler.createField((byte) 14);
                itemType.setValue(type.getId());
                requestMessage.addField(itemType);
            }
            if(serviceDescription != null && serviceDescription.length() > 0){//服务描述
                MessageField itemServiceDesc = messageHandler.createField((byte) 104);
                itemServiceDesc.setValue(serviceDescription);
                requestMessage.addField(itemServiceDesc);
            }
            if(sop != null && sop.length > 0){//sop
                MessageField itemSOP = messageHandler.createField((byte) -79);
                itemSOP.setValue(sop);
                requestMessage.addField(itemSOP);
            }
            // The status is the one mandatory field. It is checked only after the optional fields
            // are added, but the throw still happens before any bytes are built or sent.
            if (status == null) {
            	if (logger != null) {logger.error(logTag, "设置卡上应用状态时，没有传入待设置的状态");} 
            	throw new BusinessException("设置卡上应用状态时，没有传入待设置的状态", BusinessException.ErrorMessage.local_business_para_error);  
           }	    //此为必带参数 	
	    	MessageField itemStatus = messageHandler.createField((byte) -69);
	    	itemStatus.setValue(status.getId());
	    	requestMessage.addField(itemStatus);
            request = requestMessage.toBytes();
        } catch (FMCommunicationMessageException ex) {
            if (logger != null) { logger.error(logTag, "设置卡上应用状态时，消息处理器出现异常：" + ExceptionUtil.getStackTraceString(ex)); }
            businessHandler.handleException("设置卡上应用状态时，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // The platform is looked up by the same message type 8841 used to build the request.
        String platformID = businessHandler.getPlatformId(8841);
        if (platformID == null){ if (logger != null) { logger.error(logTag, "卡上应用删除时时，获取处理的平台失败");} throw new BusinessException("卡上应用删除时时，获取处理的平台失败", BusinessException.ErrorMessage.local_app_query_server_fail);}

        byte[] response = processBusiness(request, "设置卡上应用状态时", messageHandler, platformID);

        // Success is judged by HexUtil.isSuccessResponse on the whole response. Every other path
        // of this method ends by returning false.
        if (HexUtil.isSuccessResponse(response)) {
            return true;
        } else {
            // A response of two bytes or fewer holds only the status code, so that code itself
            // becomes the error passed to handleException.
            if (response.length <= 2) {if (logger != null) { logger.error(logTag, "设置卡上应用状态时，空中发卡平台处理失败，平台响应：" + HexUtil.toHexString(response)); }  businessHandler.handleException(String.format("设置卡上应用状态时，空中发卡失败"), BusinessException.ErrorMessage.instance(HexUtil.toHexString(response)), false); } 
            else {
                try {
                    // The error body is parsed as message type 8812 even though the request was
                    // built as type 8841.
                    Message responseMessage = messageHandler.parseMessage(8812, Arrays.copyOfRange(response, 2, response.length));
                    MessageField exceptionCode = responseMessage.getField(-76);//存在第三方异常数据标记为失败
                    if (exceptionCode != null) {
                    	// This logs lastResponse, not the parsed field, and uses the logger
                    	// without the null check the rest of the method applies.
                    	logger.error(logTag, "设置卡上应用状态时，发卡失败，第三方平台异常" + ","  + new String(lastResponse));
                    }
                } catch (FMCommunicationMessageException ex) {
                	if (logger != null) {logger.error(logTag, "设置卡上应用状态时，，平台处理失败，解析第三方异常数据异常：" + ExceptionUtil.getStackTraceString(ex));
                	}
                    businessHandler.handleException("设置卡上应用状态时，，平台处理失败，解析第三方异常数据异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
                }
            }
        }

        return false;
	}

}
