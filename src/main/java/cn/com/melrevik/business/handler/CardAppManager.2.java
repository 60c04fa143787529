package cn.com.melrevik.business.handler;

import cn.com.melrevik.common.ByteConverter;
import cn.com.melrevik.common.ExceptionUtil;
import cn.com.melrevik.common.HexUtil;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.card.service.CardAppOperations;
import cn.com.melrevik.core.business.IssueProgressListener;
import cn.com.melrevik.business.constants.CommandTags;
import cn.com.melrevik.protocol.message.Message2;
import cn.com.melrevik.protocol.message.MessageFactory;
import cn.com.melrevik.protocol.message.MessageField;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.script.bean.ScriptCommand2;
import cn.com.melrevik.script.bean.ScriptResult;
import cn.com.melrevik.script.exception.FMScriptHandleException;
import cn.com.melrevik.tsm.business.enums.EnumIssueProcess;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.log.Logger2;

import java.util.Arrays;

public class CardAppManager implements CardAppOperations {

	private final byte[] appData;
	private final String logTag;
	
	private BusinessProcessor businessHandler;
	private int progressMode;
	private IssueProgressListener progressListener;
	
	private boolean cancelled;
	
	private Logger2 logger;
	
	/**
	 * Runs one card business exchange with the platform, starting from inputApdu. Returns the
	 * final platform reply, whose first two bytes are its status word.
	 */
	private byte[] processBusiness(byte[] inputApdu, String errorMsg, MessageFactory msgFactory, String pkCaRevoke)
			throws BusinessException {
		// The cancel flag is cleared at the start of every call, so a cancel from an earlier run
		// does not stop this one.
		cancelled = false;
		// 获取业务处理对象
		if (null == businessHandler) {
			if(logger != null){
				logger.error(logTag, new StringBuilder(String.valueOf(errorMsg)).append("\uff0c\u4e1a\u52a1\u5904\u7406\u5bf9\u8c61\u4e3a\u7a7a").toString());
			}
			throw new BusinessException(new StringBuilder(String.valueOf(errorMsg)).append("\uff0c\u4e1a\u52a1\u5904\u7406\u5668\u521d\u59cb\u5316\u5931\u8d25").toString(), BusinessException.ErrorMessage.local_business_init_fail);
		}

		// 业务过程开始
		businessHandler.beginBusiness(errorMsg,pkCaRevoke);

		ApduHandler apduService = businessHandler.getApduHandler();
		// APDU处理器为空或者正在忙碌时报错
		if (apduService == null) {
			if(logger != null){
				logger.warn(logTag, "\u4e1a\u52a1\u5904\u7406\u65f6\uff0cAPDU\u5904\u7406\u5668\u4e3a\u7a7a");
			}
			businessHandler
					.raiseError("\u4e0a\u6d77\u4ea4\u901a\u5361\u7a7a\u4e2d\u53d1\u5361\u65f6\uff0c\u8bf7\u5148\u5207\u6362\u5361\u7684\u8bbf\u95ee\u65b9\u5f0f(OMA/NFC)", BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		// If raiseError above returns instead of throwing, this call dereferences a null handler.
		if(apduService.isBusy()){
			if(logger != null){
				logger.warn(logTag, "\u4e1a\u52a1\u5904\u7406\u65f6\uff0cAPDU\u5904\u7406\u5668\u6b63\u5fd9");
			}
			businessHandler
					.raiseError("\u4e0a\u6d77\u4ea4\u901a\u5361\u7a7a\u4e2d\u53d1\u5361\u65f6\uff0cAPDU\u5904\u7406\u5668\u6b63\u5fd9", BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		}else{
			// The APDU handler is marked busy before the first request is sent. Nothing in this
			// method clears that mark; release is left to endBusiness or raiseError.
			apduService.markBusy();
		}

	
		byte[] response = businessHandler
				.sendRequest(inputApdu, errorMsg, true,pkCaRevoke);
		// The platform reply must hold at least a status word. An empty or missing reply ends the
		// business with a communication error.
		if (null == response || response.length < 1) { 
			if(logger != null){
				logger.error(logTag, "\u5e73\u53f0\u5904\u7406\u4e1a\u52a1\u8bf7\u6c42\u5931\u8d25");
			}
			businessHandler
				.raiseError("\u4e1a\u52a1\u5904\u7406\u65f6\uff0c\u672a\u6536\u5230\u5e73\u53f0\u54cd\u5e94\u6570\u636e", BusinessException.ErrorMessage.local_communication_no_response, true);
		}
		
		// 平台响应状态字
		byte[] statusWord = Arrays.copyOf(response, 2);
		ScriptResult scriptResult = null;
		// issueProcess is never reset inside the loop. A round without a 0xA7 field therefore
		// reports the step from the previous round again, or step 0 if no round has carried one.
		int issueProcess = 0;
		// 为true时以0xA1标签脚本的执行结果回复平台
		boolean useAutoResult = false;
		Message2 responseMessage = null;
		// 平台要求继续处理
        boolean unfinished = Arrays.equals(CommandTags.ResponseCodes.moreDataCode, statusWord);
        
        // Each round parses the platform message, runs its script on the card, and sends the
        // result back. The loop repeats until the status word stops asking for more data.
        while (unfinished) {
            //如果有取消操作
            if (cancelled) {
                businessHandler
                    .raiseError("\u4e1a\u52a1\u5904\u7406\u65f6\uff0c\u63a5\u6536\u5230\u53d6\u6d88\u64cd\u4f5c", BusinessException.ErrorMessage.local_business_cancel, true);
            }
            
            // 脚本命令
            ScriptCommand2 scriptCommand = new ScriptCommand2();
            
            // 1. 解析收到的从平台返回的数据
            MessageField apduExeMsgField = null;
            MessageField apduExeAutoMsgField = null;
            
            MessageField apduExePartMsgField = null;
            MessageField apduExePartAutoMsgField = null;
            
            try {
            	Message2 message = msgFactory.parseMessage(response);
                
                // 标签0xA0的消息字段
                apduExeMsgField = message.getField(-96);
                // 标签0xA1的消息字段
                apduExeAutoMsgField = message.getField(-95);
                
                // 标签0xA6的消息字段
                apduExePartMsgField =message.getField(-90);
                // 标签0xA7的消息字段，首字节为发卡流程步骤
                apduExePartAutoMsgField = message.getField(-89);
                if(apduExePartAutoMsgField != null){
                	// Only the first byte of the 0xA7 value is read as the issue step, so the step
                	// is in the range 0 to 255 if toInt treats the byte as unsigned. An empty
                	// value throws ArrayIndexOutOfBoundsException here, and this catch block does
                	// not handle it.
                	byte[] tempData = new byte[1];
                	tempData[0] = apduExePartAutoMsgField.getValue()[0];
                	issueProcess = ByteConverter.toInt(tempData);
                }

                // 构造处理结果消息(9001)
                responseMessage = msgFactory.createMessage(9001);
                // The 0xA6 and 0xA7 fields are echoed back to the platform unchanged, ahead of the
                // script result that is added in step 3.
                responseMessage.addField(apduExePartMsgField);
                responseMessage.addField(apduExePartAutoMsgField);
            
            } 
            catch (FMCommunicationMessageException ex) {
            	if(logger != null){
            		logger.error("logTag", errorMsg + "\u89e3\u6790\u5e73\u53f0\u54cd\u5e94\u6570\u636e\u51fa\u73b0\u5f02\u5e38:"+ ExceptionUtil.describe(ex));
            	}
                businessHandler
                        .raiseError("\u89e3\u6790\u5e73\u53f0\u54cd\u5e94\u6570\u636e\u5931\u8d25", BusinessException.ErrorMessage.local_message_command_data_invaild, true);
            }
            // 0xA1标签的脚本优先于0xA0标签的脚本
            MessageField tempMsgField = apduExeMsgField;
            if(apduExeMsgField != null){
            	useAutoResult = false;
            }
          
            if(apduExeAutoMsgField != null){
            	// When both 0xA0 and 0xA1 are present, the 0xA1 script is run and the reply
            	// carries the automatic result field. useAutoResult is set on every round, so a
            	// value from an earlier round never carries over.
            	tempMsgField =  apduExeAutoMsgField;
            	useAutoResult = true;
            }
            
            try {
                scriptCommand.parse(tempMsgField);
            } catch (FMCommunicationMessageException e) {
                if(logger != null){
                    logger.error(logTag, "\u4e1a\u52a1\u5904\u7406\u65f6\uff0c\u5e73\u53f0\u54cd\u5e94\u7684\u6570\u636e\u89e3\u6790\u5f02\u5e38\uff1a"+ ExceptionUtil.describe(e));
                }
                businessHandler
                        .raiseError("\u5e73\u53f0\u54cd\u5e94\u7684\u6570\u636e\u89e3\u6790\u5931\u8d25", BusinessException.ErrorMessage.local_communication_invalid_response, true);
            }
            catch (FMScriptHandleException fsex){
                if(logger != null){
                    logger.error(logTag, "\u4e1a\u52a1\u5904\u7406\u65f6\uff0c\u5e73\u53f0\u54cd\u5e94\u7684\u6570\u636e\u89e3\u6790\u5f02\u5e38"+ ExceptionUtil.describe(fsex));
                }
                businessHandler
                        .raiseError("\u5e73\u53f0\u54cd\u5e94\u7684\u6570\u636e\u89e3\u6790\u5931\u8d25", BusinessException.ErrorMessage.local_communication_invalid_response, true);
            }


            
            // 2. 执行来自服务器端的APDU命令,本地平台响应
            // 捕获执行异常
            try {
                // 调用脚本处理命令
                scriptResult = businessHandler.getScriptHandler()
                        .execute(scriptCommand);
            }
            catch (FMScriptHandleException ex) {
                if(logger != null){
                    logger.error(logTag, new StringBuilder("\u4e1a\u52a1\u5904\u7406\u65f6\uff0c\u811a\u672c\u6267\u884c\u51fa\u73b0\u5f02\u5e38:").append(ExceptionUtil.describe(ex)).toString());
                }
                // A script run that ends with type STOPED is reported as a cancellation, not as an
                // execution failure, so callers can tell the two apart.
                if (FMScriptHandleException.ScriptHandleExceptionType.STOPED == ex.getType()) {
                    businessHandler
                            .raiseError("\u4e1a\u52a1\u5904\u7406\u88ab\u53d6\u6d88", BusinessException.ErrorMessage.local_business_cancel, true);
                }
                else {
                    businessHandler
                            .raiseError("\u672c\u5730\u6267\u884c\u6267\u884c\u5931\u8d25", BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                }
            }
            
            // A result with no executed commands is treated as a failed local run, not as an empty
            // success.
            if(scriptResult == null||scriptResult.getCount()<1){
            	if(logger != null){
                    logger.error(logTag, "\u4e1a\u52a1\u5904\u7406\u65f6\uff0c\u54cd\u5e94\u7ed3\u679c\u4e3a\u7a7a");
                }
                businessHandler
                            .raiseError("\u672c\u5730\u6267\u884c\u6267\u884c\u5931\u8d25", BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
            
            // Progress is reported only in mode 0, and only for step numbers that
            // EnumIssueProcess.instance maps to a value other than null.
            if(progressMode == 0){
            	EnumIssueProcess process = EnumIssueProcess.instance(issueProcess);
            	if (progressListener != null && process != null ) {
            		if(logger != null){
            			logger.debug(logTag, "\u8fdb\u5ea6\u901a\u77e5,\u6b65\u9aa4\uff1a"+ issueProcess);
            		}
				progressListener.onProgress(process);
            	}
            }
            // 3. 建立响应消息，发送给服务器端
            byte[] responseData = null;
            try {
                responseMessage.addField(useAutoResult ? scriptResult.getAutoResultField() : scriptResult.getResultField());
                responseData = responseMessage.toBytes();
            }
            catch (FMCommunicationMessageException e) {
                if(logger != null){
                    logger.error(logTag, "\u4e1a\u52a1\u5904\u7406\u65f6\uff0c\u6784\u9020\u7ec8\u7aef\u54cd\u5e94\u6570\u636e\u51fa\u73b0\u5f02\u5e38");
                }
                businessHandler
                        .raiseError("\u6784\u9020\u5e73\u53f0\u8bf7\u6c42\u6570\u636e\u5931\u8d25", BusinessException.ErrorMessage.local_message_message_handle_exception, true);
            }
            
            if(logger != null){
                logger.debug(logTag, "\u6267\u884c\u5b8c\u6210 repones:"+ HexUtil.toHexString(responseData));
            }
            if(logger != null){
                logger.debug(logTag, "\u7ec8\u7aef\u5904\u7406\u5b8c\u6210\uff0c\u53d1\u9001\u5904\u7406\u7ed3\u679c\u7ed9\u5e73\u53f0...");
            }
            response = businessHandler
                    .sendRequest(responseData, errorMsg, true, pkCaRevoke);
            // Unlike the first response, this reply is not checked for null or empty before taking
            // its status word. Arrays.copyOf pads a short array with zero bytes, so a one-byte
            // reply still yields a two-byte status word.
            statusWord = Arrays.copyOf(response, 2);
            // 平台是否要求继续处理
            unfinished = Arrays.equals(CommandTags.ResponseCodes.moreDataCode, statusWord);
        }

        // 业务过程结束
        businessHandler.endBusiness(true);
		return response;
	}
}
