package cn.com.melrevik.business.handler;

import cn.com.melrevik.card.service.CardAppOperations;
import cn.com.melrevik.card.app.IssueProgressListener;
import cn.com.melrevik.business.constants.ResponseCodes;
import cn.com.melrevik.common.ExceptionUtil;
import cn.com.melrevik.common.HexUtil;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.messaging.tlv.Message2;
import cn.com.melrevik.messaging.tlv.MessageFactory;
import cn.com.melrevik.messaging.tlv.MessageField;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.script.bean.ScriptCommand2;
import cn.com.melrevik.script.bean.ScriptResult;
import cn.com.melrevik.script.exception.FMScriptHandleException;
import cn.com.melrevik.tsm.business.enums.EnumIssueProcess;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.log.Logger2;
import cn.com.melrevik.util.log.LoggerFactory;

import java.util.Arrays;

public class CardAppManager  implements CardAppOperations {
	private final byte[] appData = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0x90, 0x00
	};
	
	/* 进度调用方式 */
	private int progressMode = 0;
	
	private byte[] lastResponse;
	
	/* 日志记录 */
	private Logger2 logger = null;
	private final String logTag = CardAppManager.class.getName();
	
	private BusinessProcessor businessHandler;
	/* 是否结束业务 */
	private boolean cancelled;
	/* 状态控制 */
	private final int statusIdle = 0;
	private final int statusRunning = 1;
	private final int statusDone = 2;
	private final int statusFailed = 3;
	
	/* 进度调用,提供给外部 */
	private IssueProgressListener progressListener;
	public CardAppManager(BusinessProcessor businessHandlerDelegate) {
		this.businessHandler = businessHandlerDelegate;
		logger = LoggerFactory.getInstance().getLogger();
	}
	
	/**
	 * This method runs one 8811 exchange with the platform. It then keeps executing the scripts
	 * the platform returns and reports each result back as a 9001 message, until the platform
	 * stops answering CONTINUE. It returns true only for a SUCCESS code with an acceptable result
	 * byte.
	 */
	private boolean runBusiness(int pTimeout, byte[] pRandom, byte[] pPlatformResponse, byte[] pCardInfo, String action) throws BusinessException {
		// Every run clears the cancel flag. The flag is then checked once per round trip, at the
		// top of the loop, before the next script is parsed.
		cancelled = false;
		Logger2 log = logger;
		if(businessHandler == null) {
			if(log != null) {
				log.error(logTag, action + "，业务处理对象为空");
			}
			throw new BusinessException(action + "，业务处理器初始化失败", BusinessException.ErrorMessage.local_business_init_fail);
		}
		
		MessageFactory messageFactory = businessHandler.getMessageFactory();
		if(messageFactory == null) {
			if(log != null) {
				log.error(logTag, action + "，消息处理器为空，消息配置文件加载失败");
			}
			throw new BusinessException(action + "，加载TAG定义配置文件失败", BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		/* 获取当前处理的平台 */
		String curPlatform = businessHandler.getPlatform(8811);
		if(curPlatform == null) {
			if(log != null) {
				log.error(logTag, action + "时，获取处理的平台失败");
			}
			throw new BusinessException(action + "时，获取处理的平台失败", BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		
		/* 保持当前的平台 */
		businessHandler.setCurrentPlatform(action, curPlatform);
		
		/* APDU处理器 */
		ApduHandler apduHandler = businessHandler.getApduHandler();
		if(apduHandler == null) {
			if(log != null) {
				log.warn(logTag, "上海交通卡空中发卡时，APDU处理器为空");
			}
			businessHandler.raiseError("上海交通卡空中发卡时，请先切换卡的访问方式(OMA/NFC)", BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		
		// This line dereferences apduHandler. If raiseError returns instead of throwing, a null
		// handler fails here.
		if(apduHandler.isBusy()) {
			if(log != null) {
				log.warn(logTag, "上海交通卡空中发卡时，APDU处理器正忙");
			}
			businessHandler.raiseError("上海交通卡空中发卡时，APDU处理器正忙", BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		}else{
			apduHandler.init();//初始化
		}
		
		/* 构造请求数据去平台获取处理脚本(8811命令) */
		byte[] packCmd = (pPlatformResponse == null || pPlatformResponse.length < 1) ? new byte[0] : pPlatformResponse;
		byte[] packRet = new byte[0];
		
		Message2 message = messageFactory.createMessage(8811);
		byte[] request = null;
		try {
			MessageField filedTaB1 = messageFactory.createField((byte) 0xB1);
			filedTaB1.setValue(packCmd);
			message.addField(filedTaB1);
			
			MessageField filedTaB2 = messageFactory.createField((byte) 0xB2);
			filedTaB2.setIntValue(pTimeout);
			message.addField(filedTaB2);
			
			MessageField filedTaB3 = messageFactory.createField((byte) 0xB3);
			filedTaB3.setValue(packRet);
			message.addField(filedTaB3);
			
			MessageField filedTa11 = messageFactory.createField((byte) 0x11);
			filedTa11.setValue(pRandom);
			message.addField(filedTa11);
			
			// The B4 field is added only when card info is non-empty.
			if(pCardInfo != null && pCardInfo.length >0) {
				MessageField filedTaB4 = messageFactory.createField((byte) 0xB4);
				filedTaB4.setValue(pCardInfo);
				message.addField(filedTaB4);
			}
			
			request = message.toBytes();
			System.out.println(HexUtil.toHexString(request));
		} catch (FMCommunicationMessageException e) {
			if(log != null) {
				log.error(logTag, "上海交通卡空中发卡时，消息处理器出现异常：" + ExceptionUtil.getStackTrace(e));
			}
			businessHandler.raiseError("上海交通卡空中发卡时，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, true);
		}
		
		byte[] response = businessHandler.sendToPlatform(request, action, true, curPlatform);
		if(response == null || response.length < 1) {
			if(log != null) {
				log.error(logTag, "平台处理业务请求失败");
			}
			businessHandler.raiseError("业务处理时，未收到平台响应数据", BusinessException.ErrorMessage.local_communication_no_response, true);
		}
		
		// The first two bytes are the platform status code and the rest is status data. If the
		// response is shorter than 2 bytes, copyOf pads it with zeros; an empty or null response
		// only gets here if raiseError returns.
		byte[] errorCode =  Arrays.copyOf(response, 2);
		byte[] statusData = Arrays.copyOfRange(response, 2, response.length);
		/*脚本执行返回*/
		ScriptResult scriptResult = null; 
		int progress = 0;
		/* 0：执行A0标签的脚本，1：执行A1标签的脚本 */
		int fieldFlag = 0;
		Message2 responseMessage = null; //向平台报告脚本执行结果
		/* 平台要求继续执行脚本时循环处理 */
		while(Arrays.equals(ResponseCodes.CONTINUE, errorCode)) {
		/* 判断是否有结束业务操作 */
			if(cancelled) {
				if(log != null) {
					log.info(logTag, "业务处理时，接收到取消操作");
				}
				businessHandler.raiseError("业务处理时，接收到取消操作", BusinessException.ErrorMessage.local_business_cancel, true);
			}

			ScriptCommand2 scriptCommand = new ScriptCommand2();
			MessageField curFiledTaA0 = null;
			MessageField curFiledTaA1 = null;
			try {
				Message2 platformMessage = messageFactory.parseMessage(response);
				curFiledTaA0 = platformMessage.getField((byte) 0xA0);
				curFiledTaA1 = platformMessage.getField((byte) 0xA1);
				MessageField curFiledTaA6 = platformMessage.getField((byte) 0xA6);
				MessageField curFiledTaA7 = platformMessage.getField((byte) 0xA7);
				if(curFiledTaA7 != null) {
					// Only the first byte of A7 is read, unsigned, so the progress value is in the
					// range 0..255. The previous value is kept when A7 is absent.
					progress = curFiledTaA7.getValue()[0] & 0xFF;
				}
				/* 构造处理结果 */
				responseMessage = messageFactory.createMessage(9001);
				// A6 and A7 from the platform's message are copied back unchanged into the 9001
				// report. They go in before the script result field, which is added later.
				responseMessage.addField(curFiledTaA6);
				responseMessage.addField(curFiledTaA7);
			} catch(FMCommunicationMessageException ex) {
				if(log != null) {
					log.error(logTag, action + "解析平台响应数据出现异常:" + ExceptionUtil.getStackTrace(ex));
				}
				businessHandler.raiseError("解析平台响应数据失败", BusinessException.ErrorMessage.local_message_command_data_invaild, true);
			}
			
			if(curFiledTaA0 != null) {
				fieldFlag = 0;
			}
			// When both tags are present, A1 wins because it is checked second. When neither is
			// present, scriptField stays null and parse receives null.
			MessageField scriptField = curFiledTaA0;
			if(curFiledTaA1 != null) {
				fieldFlag = 1;
				scriptField = curFiledTaA1;
			}
			
			try {
				scriptCommand.parse(scriptField);
			} catch (FMCommunicationMessageException e) {
				if(log != null) {
					log.error(logTag, "业务处理时，平台响应的数据解析异常：" + ExceptionUtil.getStackTrace(e));
				}
				businessHandler.raiseError("平台响应的数据解析失败", BusinessException.ErrorMessage.local_communication_invalid_response, true);			
			} catch(FMScriptHandleException ex) {
				if(log != null) {
					log.error(logTag, "业务处理时，平台响应的数据解析异常" + ExceptionUtil.getStackTrace(ex));
				}
				businessHandler.raiseError("平台响应的数据解析失败", BusinessException.ErrorMessage.local_communication_invalid_response, true);
			}
			
			try {
				/* 执行脚本 */
				scriptResult = businessHandler.getScriptHandler().execute(scriptCommand);
			} catch (FMScriptHandleException e) {
				if(log != null) {
					log.error(logTag, "业务处理时，脚本执行出现异常:" + ExceptionUtil.getStackTrace(e));
				}
				// A STOPED script exception is reported as a cancellation. Any other script
				// failure is reported as an execution failure.
				if(FMScriptHandleException.ScriptHandleExceptionType.STOPED == (e.getType())) {
					businessHandler.raiseError("业务处理被取消", BusinessException.ErrorMessage.local_business_cancel, true);
				}else{
					businessHandler.raiseError("本地执行执行失败", BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
				}
				
			}
			
			if(scriptResult == null || scriptResult.size() < 1) {
				if(log != null) {
					log.error(logTag, "业务处理时，响应结果为空");
				}
				businessHandler.raiseError("本地执行执行失败", BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
			
			// Progress is reported only in mode 0, and only when the listener is set and the step
			// number maps to an EnumIssueProcess.
			if(progressMode == 0){
				EnumIssueProcess enumIssueProcess = EnumIssueProcess.instance(progress);
				if( (progressListener != null) && (enumIssueProcess != null) ) {/* 有进度调用才取调用 */
					if(log != null) {
						log.info(logTag, "进度通知,步骤：" + progress);
					}
					progressListener.onProgress(enumIssueProcess);
				}
			
			}
			
			byte[] repones = null;
			try {
				// The result field is chosen to match the script tag that was run: the normal
				// response goes with A0 and the extended response goes with A1.
				responseMessage.addField(fieldFlag == 0 ? scriptResult.getResponseField() : scriptResult.getExtendedResponseField());
				repones = responseMessage.toBytes();
			} catch (FMCommunicationMessageException e) {
				if(log != null) {
					log.error(logTag, "业务处理时，构造终端响应数据出现异常:" + ExceptionUtil.getStackTrace(e));
				}
				businessHandler.raiseError("构造平台请求数据失败", BusinessException.ErrorMessage.local_message_message_handle_exception, true);
			}
			if(log != null) {
				log.info(logTag, "执行完成 repones:" + HexUtil.toHexString(repones));
			}
			
			if(log != null) {
				log.info(logTag, "终端处理完成，发送处理结果给平台...");
			}
				
			response = businessHandler.sendToPlatform(repones, action, true, curPlatform);
			
			// Each reply is split the same way as the first response. The loop runs again only
			// while the code equals ResponseCodes.CONTINUE.
			errorCode =  Arrays.copyOf(response, 2);
			statusData = Arrays.copyOfRange(response, 2, response.length);
		}
		
		// This keeps the final platform response, which is either the first reply or the last
		// reply in the loop.
		lastResponse = response;
	
		// complete(true) is called before the result is inspected, so it runs for every outcome
		// that reaches this point.
		businessHandler.complete(true);
		if(Arrays.equals(ResponseCodes.SUCCESS, errorCode)) {
			// When the status data is shorter than 3 bytes, a success code alone counts as
			// success. Otherwise, byte 0 must be tag B5, and byte 2 holds the result, where 0x00
			// means success.
			if(statusData.length < 3) {
				return true;
			}
		
			/* 分析处理结果 */
			if((byte) 0xB5 == statusData[0]) {
				if(statusData[2] == 0x00) {
					return true;
				}else{
					if(log != null) {
						log.error(logTag, String.format("业务处理完成，处理结果失败[%X]", statusData[2]));
					}
					return false;
				}
			}else{
				if(log != null) {
					log.error(logTag, "业务处理完成，未找到处理结果的TAG");
				}
				return false;
			}		
			
		}else {
			if(log != null) {
				log.error(logTag, "业务处理失败，响应数据：" + HexUtil.toHexString(errorCode));
			}
			return false;
		}
	}
}
