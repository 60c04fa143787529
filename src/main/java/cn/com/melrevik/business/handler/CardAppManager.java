/*
 * Carries out card application operations by exchanging TLV messages with a remote platform and
 * running the APDU scripts that platform sends back against the card. Three private engines share
 * one round structure. runBusiness and issueCard build and send their own request, and
 * processBusiness sends a request its caller has built. Each engine then loops while the first two
 * reply bytes equal ResponseCodes.B: it parses the reply, runs the A1 script if one is present and
 * otherwise the A0 script, and answers with a 9001 message. The public methods check their inputs
 * and the delegate, build one typed request, look up the platform for that type, run it through an
 * engine, and then judge the final reply. Several fields are shared by the whole instance and stay
 * set between calls: cancelled, which cancel() sets; progressMode, which some entry points switch
 * between 0 and 1; progressListener; lastResponse; and a logger that is created lazily.
 */
package cn.com.melrevik.business.handler;

import cn.com.melrevik.card.service.CardAppOperations;
import cn.com.melrevik.business.constants.CommandTags;
import cn.com.melrevik.business.constants.CommandTags.ResponseCodes;
import cn.com.melrevik.common.ByteConverter;
import cn.com.melrevik.common.ExceptionUtil;
import cn.com.melrevik.common.HexUtil;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.protocol.message.Message2;
import cn.com.melrevik.protocol.message.MessageFactory;
import cn.com.melrevik.protocol.tag.MessageField;
import cn.com.melrevik.protocol.message.TlvParser;
import cn.com.melrevik.core.business.app.BalanceCommandFactory;
import cn.com.melrevik.core.business.app.processor.CardAppProcessor;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.script.ScriptHandler;
import cn.com.melrevik.script.bean.ScriptCommand2;
import cn.com.melrevik.script.bean.ScriptResult;
import cn.com.melrevik.script.exception.FMScriptHandleException;
import cn.com.melrevik.tsm.business.bean.CardInfo2;
import cn.com.melrevik.tsm.business.bean.DataPair;
import cn.com.melrevik.tsm.business.enums.EnumAppManageOperateType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppStatus;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumCardBusinessOpType;
import cn.com.melrevik.tsm.business.enums.EnumIssueProcess;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.log.Logger2;
import cn.com.melrevik.util.log.LoggerFactory;

import java.util.Arrays;
import java.util.List;

public class CardAppManager  implements CardAppOperations {
	/**
	 * A fixed 32-byte table whose last two bytes are the only nonzero ones. In issueCard, the
	 * parameter named appData hides this field, so that method reads the parameter and not this
	 * array.
	 */
	private final byte[] appData = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0x90, 0x00
	};
	
	/* 进度调用方式 */
	private int progressMode = 0;
	
	/**
	 * Written at the end of runBusiness and issueCard with the whole final reply. issueCard then
	 * overwrites it with the 0xB4 field value of a failed reply, and migrateApp does the same with
	 * the 0xB4 value of its failure reply.
	 */
	private byte[] lastResponse;
	
	/* 日志记录 */
	private Logger2 logger = null;
	/**
	 * The fully qualified class name, used as the tag argument of nearly every log call in this
	 * class.
	 */
	private final String logTag = CardAppManager.class.getName();
	
	/**
	 * The delegate set by the constructor. It supplies the message factory, the APDU and script
	 * handlers, the platform lookup and the send calls. The business methods check it for null
	 * before they use it.
	 */
	private BusinessProcessor businessHandler;
	/* 是否结束业务 */
	private boolean cancelled;
	/* 状态控制 */
	private final int statusIdle = 0;
	private final int statusRunning = 1;
	private final int statusDone = 2;
	private final int statusFailed = 3;
	
	/* 进度调用,提供给外部 */
	private cn.com.melrevik.card.service.BusinessProcessor progressListener;
	/**
	 * Stores the delegate and takes the logger from the LoggerFactory singleton. If the logger is
	 * still null, several entry points fetch it again later, and subscribe creates one with
	 * createLogger instead.
	 */
	public CardAppManager(BusinessProcessor businessHandlerDelegate) {
		this.businessHandler = businessHandlerDelegate;
		logger = LoggerFactory.getInstance().getLogger();
	}
	
	/**
	 * Runs one script-driven session with message type 8811. The request carries B1
	 * (pPlatformResponse, or an empty array), B2 (pTimeout as an int), B3 (always empty), 0x11
	 * (pRandom) and, when pCardInfo is non-empty, B4. Rounds repeat while the reply code is
	 * ResponseCodes.B. The method returns true only when the final code is ResponseCodes.A and the
	 * status data after it is either shorter than 3 bytes or starts with 0xB5 and has 0x00 at
	 * index 2. publishApp is the only caller shown.
	 */
	private boolean runBusiness(int pTimeout, byte[] pRandom, byte[] pPlatformResponse, byte[] pCardInfo, String action) throws BusinessException {
		// Reset at entry so that a cancel() left over from an earlier session does not stop this
		// one. A cancel() that arrives while the loop runs takes effect at the top of the next
		// round.
		cancelled = false;
		// The logger field is read once into a local, and every later log call in this method goes
		// through that copy.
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
		
		// A busy handler is passed to raiseError with flag false. A free handler is initialised
		// with init(). processBusiness calls markBusy and issueCard calls occupy at the same step.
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
		// Stays empty for the whole method. Its only use is as the value of tag B3.
		byte[] packRet = new byte[0];
		
		Message2 message = messageFactory.createMessage(8811);
		byte[] request = null;
		try {
			MessageField filedTaB1 = messageFactory.createField((byte) 0xB1);
			filedTaB1.setValue(packCmd);
			message.addField(filedTaB1);
			
			MessageField filedTaB2 = messageFactory.createField((byte) 0xB2);
			// B2 goes through setIntValue, unlike the byte-array tags. publishApp passes its
			// apduSize argument into this slot.
			filedTaB2.setIntValue(pTimeout);
			message.addField(filedTaB2);
			
			MessageField filedTaB3 = messageFactory.createField((byte) 0xB3);
			filedTaB3.setValue(packRet);
			message.addField(filedTaB3);
			
			MessageField filedTa11 = messageFactory.createField((byte) 0x11);
			filedTa11.setValue(pRandom);
			message.addField(filedTa11);
			
			// A null pCardInfo and an empty one have the same effect: the request is sent without
			// tag B4.
			if(pCardInfo != null && pCardInfo.length >0) {
				MessageField filedTaB4 = messageFactory.createField((byte) 0xB4);
				filedTaB4.setValue(pCardInfo);
				message.addField(filedTaB4);
			}
			
			request = message.toBytes();
			// Writes the encoded request to standard output as hex, in addition to any logging.
			System.out.println(HexUtil.toHexString(request));
		} catch (FMCommunicationMessageException e) {
			if(log != null) {
				log.error(logTag, "上海交通卡空中发卡时，消息处理器出现异常：" + ExceptionUtil.getStackTrace(e));
			}
			businessHandler.raiseError("上海交通卡空中发卡时，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, true);
		}
		
		// Sends with flag true and the platform id looked up above. The reply to this first send
		// decides whether the script loop runs at all.
		byte[] response = businessHandler.sendToPlatform(request, action, true, curPlatform);
		if(response == null || response.length < 1) {
			if(log != null) {
				log.error(logTag, "平台处理业务请求失败");
			}
			businessHandler.raiseError("业务处理时，未收到平台响应数据", BusinessException.ErrorMessage.local_communication_no_response, true);
		}
		
		// Splits the reply into a two-byte code and the status data after it. Arrays.copyOf pads
		// with zeros, so a one-byte reply 0x61 gives the code {0x61, 0x00}.
		byte[] errorCode =  Arrays.copyOf(response, 2);
		byte[] statusData = Arrays.copyOfRange(response, 2, response.length);
		/*脚本执行返回*/
		ScriptResult scriptResult = null; 
		// Holds the step number from tag A7 of the latest reply. It keeps its value from the
		// previous round when a reply has no A7.
		int progress = 0;
		/* 0：执行A0标签的脚本，1：执行A1标签的脚本 */
		int fieldFlag = 0;
		// Created again as a fresh 9001 message in every round. It carries the platform's A6 and
		// A7 back before the script result is appended.
		Message2 responseMessage = null; //向平台报告脚本执行结果
		/* 平台要求继续执行脚本时循环处理 */
		while(Arrays.equals(ResponseCodes.B, errorCode)) {
		/* 判断是否有结束业务操作 */
			if(cancelled) {
				if(log != null) {
					log.info(logTag, "业务处理时，接收到取消操作");
				}
				businessHandler.raiseError("业务处理时，接收到取消操作", BusinessException.ErrorMessage.local_business_cancel, true);
			}

			// A new command object is created each round, so commands parsed in an earlier round
			// cannot run again.
			ScriptCommand2 scriptCommand = new ScriptCommand2();
			MessageField curFiledTaA0 = null;
			MessageField curFiledTaA1 = null;
			try {
				// The whole reply, code bytes included, goes to parseMessage. Only the code and
				// status-data checks cut off the first two bytes.
				Message2 platformMessage = messageFactory.parseMessage(response);
				curFiledTaA0 = platformMessage.getField((byte) 0xA0);
				curFiledTaA1 = platformMessage.getField((byte) 0xA1);
				MessageField curFiledTaA6 = platformMessage.getField((byte) 0xA6);
				MessageField curFiledTaA7 = platformMessage.getField((byte) 0xA7);
				if(curFiledTaA7 != null) {
					// Only the first byte of A7 is used. The 0xFF mask makes it unsigned, so a
					// byte of 0x85 gives step 133 rather than -123.
					progress = curFiledTaA7.getValue()[0] & 0xFF;
				}
				/* 构造处理结果 */
				responseMessage = messageFactory.createMessage(9001);
				// A6 and A7 are copied into the report unchanged, so the platform gets back the
				// same values it sent in this round.
				responseMessage.addField(curFiledTaA6);
				responseMessage.addField(curFiledTaA7);
			} catch(FMCommunicationMessageException ex) {
				if(log != null) {
					log.error(logTag, action + "解析平台响应数据出现异常:" + ExceptionUtil.getStackTrace(ex));
				}
				businessHandler.raiseError("解析平台响应数据失败", BusinessException.ErrorMessage.local_message_command_data_invaild, true);
			}
			
			// Choosing the script: if A0 and A1 are both present, A1 is used and fieldFlag becomes
			// 1. If only A0 is present, fieldFlag becomes 0. If neither is present, fieldFlag
			// keeps the previous round's value and scriptField is null.
			if(curFiledTaA0 != null) {
				fieldFlag = 0;
			}
			MessageField scriptField = curFiledTaA0;
			if(curFiledTaA1 != null) {
				fieldFlag = 1;
				scriptField = curFiledTaA1;
			}
			
			try {
				// parse turns the chosen TLV field into executable commands. Both of its exception
				// types are reported as the same invalid-response error with flag true.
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
			
			// Execution goes through the delegate's script handler, which cancel() also calls.
			// That is how a cancel can stop a script that is already running.
			try {
				/* 执行脚本 */
				scriptResult = businessHandler.getScriptHandler().execute(scriptCommand);
			} catch (FMScriptHandleException e) {
				if(log != null) {
					log.error(logTag, "业务处理时，脚本执行出现异常:" + ExceptionUtil.getStackTrace(e));
				}
				// An exception of type STOPED is reported as a cancellation. Any other script
				// exception is reported as an APDU execution failure.
				if(FMScriptHandleException.ScriptHandleExceptionType.STOPED == (e.getType())) {
					businessHandler.raiseError("业务处理被取消", BusinessException.ErrorMessage.local_business_cancel, true);
				}else{
					businessHandler.raiseError("本地执行执行失败", BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
				}
				
			}
			
			// A result with size() below 1 is treated the same as a failed execution, because the
			// reply to the platform needs at least one response.
			if(scriptResult == null || scriptResult.size() < 1) {
				if(log != null) {
					log.error(logTag, "业务处理时，响应结果为空");
				}
				businessHandler.raiseError("本地执行执行失败", BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
			
			// A notification is sent only when all three hold: progressMode is 0, a listener was
			// registered through setIssueListener, and EnumIssueProcess.instance returns non-null
			// for the step. When any of these fails, the round goes on without a callback.
			if(progressMode == 0){
				EnumIssueProcess enumIssueProcess = EnumIssueProcess.instance(progress);
				if( (progressListener != null) && (enumIssueProcess != null) ) {/* 有进度调用才取调用 */
					if(log != null) {
						log.info(logTag, "进度通知,步骤：" + progress);
					}
					progressListener.onProcess(enumIssueProcess);
				}
			
			}
			
			byte[] repones = null;
			try {
				// fieldFlag 0 appends getResponseField and fieldFlag 1 appends
				// getExtendedResponseField, so the result field matches the tag the script came
				// from.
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
				
			// The platform's answer to the report replaces response. It becomes the input of the
			// next round, or the final reply if its code is no longer ResponseCodes.B.
			response = businessHandler.sendToPlatform(repones, action, true, curPlatform);
			
			// Each reply is split the same way as the first response. The loop runs again only
			// while the code equals ResponseCodes.B.
			errorCode =  Arrays.copyOf(response, 2);
			statusData = Arrays.copyOfRange(response, 2, response.length);
		}
		
		// The final reply is saved in lastResponse before it is judged, so it is stored for a
		// failed reply too.
		lastResponse = response;
	
		// complete(true) runs once the loop has ended and before the code is checked, so it is
		// called for successful and failed sessions alike.
		businessHandler.complete(true);
		if(Arrays.equals(ResponseCodes.A, errorCode)) {
			// Under code A, status data shorter than 3 bytes counts as success. For example, a
			// reply of exactly the two code bytes leaves statusData empty, and the method returns
			// true.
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
			// Any final code other than A is a failure. Only the two code bytes are logged, not
			// the status data.
			if(log != null) {
				log.error(logTag, "业务处理失败，响应数据：" + HexUtil.toHexString(errorCode));
			}
			return false;
		}
	}

	/**
	 * The shared engine behind most public methods. It calls beginBusiness, marks the APDU handler
	 * busy, and sends the caller's prebuilt inputApdu with sendRequest to the platform pkCaRevoke.
	 * It then runs the same A0/A1 script loop as runBusiness until the code is no longer
	 * ResponseCodes.B. It returns the raw final reply, code bytes included, and leaves judging it
	 * to the caller. The caller passes in the message factory used for parsing.
	 */
	private byte[] processBusiness(byte[] inputApdu, String errorMsg, MessageFactory msgFactory, String pkCaRevoke)
			throws BusinessException {
		// Cleared at entry, like in the other two engines, so only a cancel() made during this
		// call affects it.
		cancelled = false;
		// 获取业务处理对象
		if (null == businessHandler) {
			if(logger != null){
				// String.valueOf turns a null errorMsg into the text null, so building the log
				// text and the exception message cannot fail on a missing description.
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
		if(apduService.isBusy()){
			if(logger != null){
				logger.warn(logTag, "\u4e1a\u52a1\u5904\u7406\u65f6\uff0cAPDU\u5904\u7406\u5668\u6b63\u5fd9");
			}
			businessHandler
					.raiseError("\u4e0a\u6d77\u4ea4\u901a\u5361\u7a7a\u4e2d\u53d1\u5361\u65f6\uff0cAPDU\u5904\u7406\u5668\u6b63\u5fd9", BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		}else{
			// markBusy is this engine's counterpart to init() in runBusiness and occupy() in
			// issueCard.
			apduService.markBusy();
		}

	
		// The first send and every report inside the loop use sendRequest with the same
		// description, flag true and platform id.
		byte[] response = businessHandler
				.sendRequest(inputApdu, errorMsg, true,pkCaRevoke);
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
		// Step number taken from A7. It carries over to the next round when a reply has no A7, the
		// same as progress in runBusiness.
		int issueProcess = 0;
		// 为true时以0xA1标签脚本的执行结果回复平台
		boolean useAutoResult = false;
		Message2 responseMessage = null;
		// 平台要求继续处理
        boolean unfinished = Arrays.equals(CommandTags.ResponseCodes.B, statusWord);
        
        // Each round parses the reply, chooses and parses a script, runs it, may notify progress,
        // appends the result to a new 9001 message and sends it. The next reply decides whether
        // the loop runs again.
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
            	// The field ids are signed bytes widened to int: -96, -95, -90 and -89 equal 0xA0,
            	// 0xA1, 0xA6 and 0xA7, since 256 - 96 = 160 = 0xA0.
            	Message2 message = msgFactory.parseMessage(response);
                
                // 标签0xA0的消息字段
                apduExeMsgField = message.getField(-96);
                // 标签0xA1的消息字段
                apduExeAutoMsgField = message.getField(-95);
                
                // 标签0xA6的消息字段
                apduExePartMsgField =message.getField(-90);
                // 标签0xA7的消息字段，首字节为发卡流程步骤
                apduExePartAutoMsgField = message.getField(-89);
                // Only the first A7 byte is put into a one-byte array for ByteConverter.toInt. The
                // other two engines mask that byte with 0xFF instead.
                if(apduExePartAutoMsgField != null){
                	byte[] tempData = new byte[1];
                	tempData[0] = apduExePartAutoMsgField.getValue()[0];
                	issueProcess = ByteConverter.toInt(tempData);
                }

                // 构造处理结果消息(9001)
                responseMessage = msgFactory.createMessage(9001);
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
            // useAutoResult follows the same rule as fieldFlag in runBusiness. It is true when A1
            // is present, false when only A0 is, and unchanged when neither is.
            if(apduExeMsgField != null){
            	useAutoResult = false;
            }
          
            if(apduExeAutoMsgField != null){
            	tempMsgField =  apduExeAutoMsgField;
            	useAutoResult = true;
            }
            
            try {
                // The chosen field is parsed into commands. As in runBusiness, both exception
                // types become one invalid-response error.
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
                // STOPED becomes the cancel error. Every other exception type becomes the APDU
                // execution error.
                if (FMScriptHandleException.ScriptHandleExceptionType.STOPED == ex.getType()) {
                    businessHandler
                            .raiseError("\u4e1a\u52a1\u5904\u7406\u88ab\u53d6\u6d88", BusinessException.ErrorMessage.local_business_cancel, true);
                }
                else {
                    businessHandler
                            .raiseError("\u672c\u5730\u6267\u884c\u6267\u884c\u5931\u8d25", BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                }
            }
            
            // This engine tests emptiness with getCount, where runBusiness uses size and issueCard
            // uses getResponseCount. A count below 1 is treated as an execution failure.
            if(scriptResult == null||scriptResult.getCount()<1){
            	if(logger != null){
                    logger.error(logTag, "\u4e1a\u52a1\u5904\u7406\u65f6\uff0c\u54cd\u5e94\u7ed3\u679c\u4e3a\u7a7a");
                }
                businessHandler
                            .raiseError("\u672c\u5730\u6267\u884c\u6267\u884c\u5931\u8d25", BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
            
            // Progress is reported under the same three conditions as in runBusiness. Here the log
            // call is at debug level rather than info.
            if(progressMode == 0){
            	EnumIssueProcess process = EnumIssueProcess.instance(issueProcess);
            	if (progressListener != null && process != null ) {
            		if(logger != null){
            			logger.debug(logTag, "\u8fdb\u5ea6\u901a\u77e5,\u6b65\u9aa4\uff1a"+ issueProcess);
            		}
				progressListener.onProcess(process);
            	}
            }
            // 3. 建立响应消息，发送给服务器端
            byte[] responseData = null;
            try {
                // An A1 script is answered with getAutoResultField and an A0 script with
                // getResultField.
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
            // The report is sent on the same platform, and only its first two bytes are checked to
            // decide whether the loop continues.
            response = businessHandler
                    .sendRequest(responseData, errorMsg, true, pkCaRevoke);
            statusWord = Arrays.copyOf(response, 2);
            // 平台是否要求继续处理
            unfinished = Arrays.equals(CommandTags.ResponseCodes.B, statusWord);
        }

        // 业务过程结束
        businessHandler.endBusiness(true);
		// The reply still starts with its two code bytes. Callers that read tags either cut them
		// off with copyOfRange from index 2 or pass the whole reply to parseMessage or
		// parseResponse.
		return response;
	}

    /**
     * The 8812 variant of runBusiness. It uses the delegate's getServerId, startBusiness, occupy,
     * handleError, sendToServer and finishBusiness. The request carries B1 appData (empty if null
     * or empty), B2 businessType, B3 empty, 0x11 aid and, when extDates is non-empty, B4. It
     * returns true only on a final code of ResponseCodes.A. Otherwise it reports a bare code, or
     * logs the 0xB4 value of the failure body and keeps it in lastResponse, and then returns
     * false.
     */
    private boolean issueCard(int businessType, byte[] aid, byte[] appData, byte[] extDates, String operationType) throws BusinessException {
        // Reset at entry like in the other engines, so only a cancel() made during this session
        // stops it.
        this.cancelled = false;
        if (this.businessHandler == null) {
            if (this.logger != null) {
                this.logger.error(this.logTag, operationType + "，业务处理对象为空");
            }
            throw new BusinessException(operationType + "，业务处理器初始化失败", BusinessException.ErrorMessage.local_business_init_fail);
        }
        MessageFactory tlvHandler = this.businessHandler.getMessageFactory();
        if (tlvHandler == null) {
            if (this.logger != null) {
                this.logger.error(this.logTag, operationType + "，消息处理器为空，消息配置文件加载失败");
            }
            throw new BusinessException(operationType + "，加载TAG定义配置文件失败", BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // The server id is looked up by message type 8812. It is then passed to startBusiness and
        // to every sendToServer call in this session.
        String serverId = this.businessHandler.getServerId(8812);
        if (serverId == null) {
            if (this.logger != null) {
                this.logger.error(this.logTag, operationType + "时，获取处理的平台失败");
            }
            throw new BusinessException(operationType + "时，获取处理的平台失败", BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        this.businessHandler.startBusiness(operationType, serverId);
        ApduHandler apduHandler = this.businessHandler.getApduHandler();
        if (apduHandler == null) {
            if (this.logger != null) {
                this.logger.warn(this.logTag, "上海交通卡空中发卡时，APDU处理器为空");
            }
            this.businessHandler.handleError("上海交通卡空中发卡时，请先切换卡的访问方式(OMA/NFC)", BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }
        if (apduHandler.isBusy()) {
            if (this.logger != null) {
                this.logger.warn(this.logTag, "上海交通卡空中发卡时，APDU处理器正忙");
            }
            this.businessHandler.handleError("上海交通卡空中发卡时，APDU处理器正忙", BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
            // occupy is this engine's counterpart to init() in runBusiness and markBusy() in
            // processBusiness.
            apduHandler.occupy();
        }
        // Only the parameter is reassigned here, not the field of the same name. The reassignment
        // ensures tag B1 is always present.
        if (appData == null || appData.length < 1) {
            appData = new byte[0];
        }
        // The empty array serves as the value of tag B3 before the same variable is reused to hold
        // the encoded request.
        byte[] issueRequest = new byte[0];
        Message2 message = tlvHandler.createMessage(8812);
        try {
            MessageField message1 = tlvHandler.createField((byte) 0xb1);
            message1.setValue(appData);
            message.addField(message1);
            message1 = tlvHandler.createField((byte) 0xb2);
            message1.setIntValue(businessType);
            message.addField(message1);
            message1 = tlvHandler.createField((byte) 0xb3);
            message1.setValue(issueRequest);
            message.addField(message1);
            message1 = tlvHandler.createField((byte) 0x11);
            message1.setValue(aid);
            message.addField(message1);
            if (extDates != null && extDates.length > 0) {
                message1 = tlvHandler.createField((byte) 0xb4);
                message1.setValue(extDates);
                message.addField(message1);
            }
            issueRequest = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (this.logger != null) {
                this.logger.error(this.logTag, "上海交通卡空中发卡时，消息处理器出现异常：" + ExceptionUtil.getExceptionInfo(e));
            }
            this.businessHandler.handleError("上海交通卡空中发卡时，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, true);
            // After a build failure the variable is set to null, so the empty B3 array it held
            // earlier is never sent as a request.
            issueRequest = null;
        }
        byte[] response = this.businessHandler.sendToServer(issueRequest, operationType, true, serverId);
        if (response == null || response.length < 1) {
            if (this.logger != null) {
                this.logger.error(this.logTag, "平台处理业务请求失败");
            }
            this.businessHandler.handleError("业务处理时，未收到平台响应数据", BusinessException.ErrorMessage.local_communication_no_response, true);
        }
        // Only the code is kept. The failure handling after the loop cuts the status data out of
        // response again when it needs it.
        byte[] statusCode = Arrays.copyOf(response, 2);
        ScriptResult scriptResult = null;
        Message2 resultMessage = null;
        int currentStep = 0;
        // false means the A0 script is in use and true means the A1 script. It chooses between
        // getResult and getExtendedResult when the report is built.
        boolean currentType = false;
        while (Arrays.equals(CommandTags.ResponseCodes.B, statusCode)) {
            if (this.cancelled) {
                if (this.logger != null) {
                    this.logger.info(this.logTag, "业务处理时，接收到取消操作");
                }
                this.businessHandler.handleError("业务处理时，接收到取消操作", BusinessException.ErrorMessage.local_business_cancel, true);
            }
            MessageField messageField = null;
            MessageField scriptValue = null;
            MessageField scriptData = null;
            MessageField apduStr;
            try {
                // Here parse is called on the whole reply, where the other engines call
                // parseMessage. The field ids are the signed forms of 0xA0, 0xA1, 0xA6 and 0xA7.
                Message2 part = tlvHandler.parse(response);
                scriptData = part.getField(-96);
                scriptValue = part.getField(-95);
                messageField = part.getField(-90);
                MessageField step = part.getField(-89);
                if (step != null) {
                    // Masked with 0xFF, so step bytes from 0x80 upwards give 128 to 255.
                    currentStep = step.getValue()[0] & 0xFF;
                }
                resultMessage = tlvHandler.createMessage(9001);
                resultMessage.addField(messageField);
                resultMessage.addField(step);
            } catch (FMCommunicationMessageException e) {
                if (this.logger != null) {
                    this.logger.error("logTag", operationType + "解析平台响应数据出现异常:" + ExceptionUtil.getExceptionInfo(e));
                }
                this.businessHandler.handleError("解析平台响应数据失败", BusinessException.ErrorMessage.local_message_command_data_invaild, true);
            }
            // A1脚本存在时优先使用，否则使用A0脚本
            apduStr = scriptData;
            // A1 takes priority over A0. When both are missing, currentType keeps the previous
            // round's value and load receives null.
            if (scriptData != null) {
                currentType = false;
            }
            if (scriptValue != null) {
                apduStr = scriptValue;
                currentType = true;
            }
            ScriptCommand2 scriptCommand = new ScriptCommand2();
            try {
                // load fills the command object from the chosen field. Both exception types map to
                // the same invalid-response error.
                scriptCommand.load(apduStr);
            } catch (FMCommunicationMessageException e) {
                if (this.logger != null) {
                    this.logger.error(this.logTag, "业务处理时，平台响应的数据解析异常：" + ExceptionUtil.getExceptionInfo(e));
                }
                this.businessHandler.handleError("平台响应的数据解析失败", BusinessException.ErrorMessage.local_communication_invalid_response, true);
            } catch (FMScriptHandleException e) {
                if (this.logger != null) {
                    this.logger.error(this.logTag, "业务处理时，平台响应的数据解析异常" + ExceptionUtil.getExceptionInfo(e));
                }
                this.businessHandler.handleError("平台响应的数据解析失败", BusinessException.ErrorMessage.local_communication_invalid_response, true);
            }
            try {
                scriptResult = this.businessHandler.getScriptHandler().execute(scriptCommand);
            } catch (FMScriptHandleException e) {
                if (this.logger != null) {
                    this.logger.error(this.logTag, "业务处理时，脚本执行出现异常:" + ExceptionUtil.getExceptionInfo(e));
                }
                // The mapping is the same as in the other engines: STOPED means cancel, and
                // anything else is an execution failure.
                if (FMScriptHandleException.ScriptHandleExceptionType.STOPED == e.getType()) {
                    this.businessHandler.handleError("业务处理被取消", BusinessException.ErrorMessage.local_business_cancel, true);
                } else {
                    this.businessHandler.handleError("本地执行执行失败", BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                }
            }
            // A result with getResponseCount below 1 is treated as a failed execution.
            if (scriptResult == null || scriptResult.getResponseCount() < 1) {
                if (this.logger != null) {
                    this.logger.error(this.logTag, "业务处理时，响应结果为空");
                }
                this.businessHandler.handleError("本地执行执行失败", BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
            // 回调进度通知
            if (this.progressMode == 0) {
                EnumIssueProcess process = EnumIssueProcess.instance(currentStep);
                if (this.progressListener != null && process != null) {
                    if (this.logger != null) {
                        this.logger.info(this.logTag, "进度通知,步骤：" + currentStep);
                    }
                    this.progressListener.onProcess(process);
                }
            }
            byte[] scriptResponse;
            try {
                // currentType false appends getResult and true appends getExtendedResult.
                resultMessage.addField(!currentType ? scriptResult.getResult() : scriptResult.getExtendedResult());
                scriptResponse = resultMessage.toBytes();
            } catch (FMCommunicationMessageException e) {
                if (this.logger != null) {
                    this.logger.error(this.logTag, "业务处理时，构造终端响应数据出现异常:" + ExceptionUtil.getExceptionInfo(e));
                }
                this.businessHandler.handleError("构造平台请求数据失败", BusinessException.ErrorMessage.local_message_message_handle_exception, true);
                // Set to null on failure, so the send below gets null instead of bytes from an
                // earlier round.
                scriptResponse = null;
            }
            if (this.logger != null) {
                this.logger.info(this.logTag, "执行完成 repones:" + HexUtil.toHexString(scriptResponse));
            }
            if (this.logger != null) {
                this.logger.info(this.logTag, "终端处理完成，发送处理结果给平台...");
            }
            // The reply to the report becomes the next round's input, and its first two bytes
            // decide whether the loop continues.
            response = this.businessHandler.sendToServer(scriptResponse, operationType, true, serverId);
            statusCode = Arrays.copyOf(response, 2);
        }
        // The final reply is kept before finishBusiness runs. A failure body can replace it
        // further down.
        this.lastResponse = response;
        this.businessHandler.finishBusiness(true);
        // Code A means success, whatever follows it. Unlike runBusiness, no B5 result byte is
        // checked.
        if (Arrays.equals(CommandTags.ResponseCodes.A, statusCode)) {
            return true;
        }
        // A failure reply of two bytes or fewer carries only its code. The hex text of the whole
        // reply is passed to ErrorMessage.instance to pick the error.
        if (response.length <= 2) {
            if (this.logger != null) {
                this.logger.error(this.logTag, operationType + "，空中发卡平台处理失败，平台响应：" + HexUtil.toHexString(response));
            }
            this.businessHandler.handleError(operationType + "，空中发卡失败", BusinessException.ErrorMessage.instance(HexUtil.toHexString(response)), false);
        } else {
            try {
                // The body after the code is parsed as message type 8812. The field id -76 is 0xB4
                // (256 - 76 = 180). Its value replaces lastResponse and is logged after conversion
                // to a String with the platform default charset.
                Message2 message2 = tlvHandler.parseMessage(8812, Arrays.copyOfRange(response, 2, response.length));
                MessageField field = message2.getField(-76);
                if (field != null) {
                    this.lastResponse = field.getValue();
                    if (this.logger != null) {
                        this.logger.error(this.logTag, operationType + "发卡失败，第三方平台异常," + new String(this.lastResponse));
                    }
                }
            } catch (FMCommunicationMessageException e) {
                if (this.logger != null) {
                    this.logger.error(this.logTag, operationType + "，消息处理器出现异常：" + ExceptionUtil.getExceptionInfo(e));
                }
                this.businessHandler.handleError(operationType + "，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            }
        }
        return false;
    }

    /**
     * Inputs are checked first: operation type, mobile and serial must be present. The method then
     * builds message 3041 with the type id as one byte under tag 58, mobile under 5, serial under
     * 15, and optional control id, files and message id. It runs the message through
     * processBusiness and returns 0 on success, or the code from HexUtil.getErrorCode on failure.
     */
    @Override
    public int subscribe(EnumCardBusinessOpType cardBusinessOpType, String mobile, String cardAppSerial,
                         int controlId, byte[] preFileBytes, byte[] paramFileBytes, String messageId) throws BusinessException {
        byte[] result = null;
        if(logger == null){
            // Unlike most entry points, which call getLogger, this one obtains a missing logger
            // through createLogger.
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

        // The value from getConfig(3041) serves as the platform id. It is stored with setConfig
        // and handed to processBusiness, which passes it on to beginBusiness and to every
        // sendRequest call.
        String platformParam = businessHandler.getConfig(3041);
        if(platformParam == null){
            if(logger != null){
                logger.error(logTag, "业务订购/退订" + "时，获取处理的平台失败");
            }

            throw new BusinessException("业务订购/退订"+"时，获取处理的平台失败",BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        businessHandler.setConfig("业务订购/退订", platformParam);
        Message2 message = messageFactory.createMessage(3041);
        byte[] msgBytes = null;
        try {
            //cardBusinessOpType
            MessageField messageField = messageFactory.createField((byte)58);
            // getId is cast to byte, so only its low 8 bits are sent. An id of 300 (0x12C) would
            // go out as 0x2C, which is 44.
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

            // A control id of zero or below is left out of the request.
            if(controlId > 0) {
                //controlId
                messageField = messageFactory.createField((byte) 40);
                messageField.setValue(controlId);
                message.addField(messageField);
            }

            // preFileBytes, paramFileBytes and messageId are sent only when they are at least 2
            // long. A one-byte array or a one-character id is dropped, the same as null.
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

            // If encoding fails, msgBytes keeps its initial null value. That value is what
            // processBusiness receives if handleError returns.
            msgBytes = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if(logger != null){
                logger.error(logTag,"业务订购/退订,构造平台请求数据异常/n" + ExceptionUtil.describe(e));
            }
            businessHandler.handleError("业务订购/退订"+",构造平台请求数据失败",BusinessException.ErrorMessage.local_message_message_handle_exception,false);
        }

        // processBusiness covers begin, the script loop and end. setFinished(true) then runs
        // whatever the outcome.
        result = processBusiness(msgBytes, "业务订购/退订", messageFactory,platformParam);
        businessHandler.setFinished(true);
        // HexUtil judges the whole reply. On failure its message is logged, and the int from
        // getErrorCode is returned instead of 0.
        if(HexUtil.isSuccess(result)){
            return 0;
        }
        if(logger != null){
            logger.error(logTag,"业务订购/退订" + "处理失败，平台响应："+ HexUtil.getErrorMsg(result));
        }
        return HexUtil.getErrorCode(result);
    }

    /**
     * Does the same as subscribe, with two differences: it builds message type 3042, and it adds a
     * signature under tag 71 when at least one byte is given. The platform is still looked up with
     * key 3041.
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

        // The platform lookup uses 3041, the same key as subscribe, even though the message
        // created below is of type 3042.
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
            // As in subscribe, the type id is narrowed to its low byte.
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

            // Zero and negative control ids are left out of the request.
            if(controlId > 0) {
                //controlId
                messageField = messageFactory.createField((byte) 40);
                messageField.setValue(controlId);
                message.addField(messageField);
            }

            // These optional values need a length of at least 2, as in subscribe.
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
            // The signature needs only one byte to be sent, unlike the file and message-id values
            // above it, which need two.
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

        // The outcome is judged as in subscribe: 0 on success, otherwise the code from
        // HexUtil.getErrorCode.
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

    /**
     * 主订单执行
     *
     * @param orderData      主订单编号
     * @param packageAppData 附加数据
     * @return 0代表成功，非0失败
     * @throws BusinessException 业务处理时的异常信息
     */
    @Override
    public int executeMainOrder(byte[] orderData, byte[] packageAppData) throws BusinessException {
        // Checks that order data is present before it checks the delegate.
        if (logger == null) {
            logger = LoggerFactory.getInstance().getLogger();
        }

        if (logger != null) {
            logger.info(logTag, "主订单执行...");
        }

        if (orderData == null || orderData.length < 1) {
            if (logger != null) {
                logger.error(logTag, "主订单执行" + "时，主订单编号为空");
            }
            throw new BusinessException("主订单执行" + "时，传入的参数异常", BusinessException.ErrorMessage.local_business_para_error);
        }

        if (businessHandler == null) {
            if (logger != null) {
                logger.error(logTag, "主订单执行" + "，业务处理对象为空");
            }
            throw new BusinessException("主订单执行" + "，业务处理器初始化失败", BusinessException.ErrorMessage.local_business_init_fail);
        }

        MessageFactory messageFactory = businessHandler.getMessageFactory();

        if (messageFactory == null) {
            if (logger != null) {
                logger.error(logTag, "主订单执行" + "，消息处理器为空，消息配置文件加载失败");
            }
            throw new BusinessException("主订单执行" + "，加载TAG定义配置文件失败", BusinessException.ErrorMessage.local_message_load_config_fail);
        }


        // A missing ConfigInfo is only logged. The method then falls into the merCode null check,
        // so a missing config and a missing merchant code end in the same parameter error.
        String merCode = null;
        ConfigInfo config = businessHandler.getConfig();
        if (config != null) {
            merCode = config.getMerchantCode();
        } else {
            if (logger != null) {
                logger.error(logTag, "主订单执行" + "时，Configration 为空");
            }
        }

        if (merCode == null) {
            if (logger != null) {
                logger.error(logTag, "主订单执行" + "时，用户所属商户为空");
            }
            throw new BusinessException("主订单执行" + "时，用户所属商户为空", BusinessException.ErrorMessage.local_business_para_error);
        }


        byte[] requestData = null;
        Message2 message = messageFactory.createMessage(3091);

        try {
            // Tag 105 carries the order bytes. The optional field created with -76 is tag 0xB4,
            // and it is added only for non-empty packageAppData.
            MessageField fieldMainOrder = messageFactory.createField((byte) 105);
            fieldMainOrder.setBytes(orderData);

            message.addField(fieldMainOrder);

            if (packageAppData != null && packageAppData.length > 0) {
                MessageField fieldAppData = messageFactory.createField((byte) -76);
                fieldAppData.setBytes(packageAppData);

                message.addField(fieldAppData);
            }


            requestData = message.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.error(logTag, "主订单执行，消息处理器出现异常：" + ExceptionUtil.getExceptionInfo(e));
            }
            businessHandler.handleException("主订单执行" + "，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // The platform is looked up after the request is built, so an encoding error is reported
        // before a routing error.
        String instructionPlatform = businessHandler.getPlatform(3091);
        if (instructionPlatform == null) {
            if (logger != null) {
                logger.error(logTag, "主订单执行" + "时，获取处理的平台失败");
            }
            throw new BusinessException("主订单执行" + "时，获取处理的平台失败", BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        // processBusiness handles the whole exchange and returns the raw final reply.
        byte[] responseData = processBusiness(requestData, "主订单执行", messageFactory, instructionPlatform);

        if (HexUtil.isSuccess(responseData)) {
            if (logger != null) {
                logger.info(logTag, "主订单执行" + "时，处理完成");
            }
            return 0;
        }

        if (logger != null) {
            logger.info(logTag, "主订单执行时，处理失败,执行结果" + HexUtil.toHexString(responseData));
        }
        // Every failure returns -1, and the reply is logged at info level. Unlike subscribe, this
        // method does not return the platform's code.
        return -1;

    }

    /**
     * 卡上应用删除
     *
     * @param appData        卡上应用标识
     * @param appType        卡上应用类型
     * @param packageAppData 附加数据
     * @param orderChannel   订单渠道
     * @return 卡上应用基本信息, 卡上应用除了状态，其他删除时不之后相同的信息
     * @throws BusinessException 业务处理时的异常信息
     */
    @Override
    public CardInfo2 deleteApp(byte[] appData, EnumCardAppType appType, byte[] packageAppData, String orderChannel) throws BusinessException {
        if (logger == null) {
            logger = LoggerFactory.getInstance().getLogger();
        }

        if (logger != null) {
            logger.info(logTag, "卡上应用删除...");
        }

        // Created up front and returned on every path that does not throw. It stays empty when the
        // platform sends no details or reports a failure.
        CardInfo2 cardInfo2 = new CardInfo2();
        if (businessHandler == null) {
            if (logger != null) {
                logger.error(logTag, "卡上应用删除" + "，业务处理对象为空");
            }
            throw new BusinessException("卡上应用删除" + "，业务处理器初始化失败", BusinessException.ErrorMessage.local_business_init_fail);
        }

        MessageFactory messageFactory = businessHandler.getMessageFactory();
        if (messageFactory == null) {
            if (logger != null) {
                logger.error(logTag, "卡上应用删除" + "，消息处理器为空，消息配置文件加载失败");
            }
            throw new BusinessException("卡上应用删除" + "，加载TAG定义配置文件失败", BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        byte[] requestData = null;
        Message2 message = messageFactory.createMessage(8842);

        try {
            // Each optional value is added only when present. -79 is tag 0xB1.
            if (appData != null && appData.length > 0) {
                MessageField fieldCardAppActivityNums = messageFactory.createField((byte) 71);
                fieldCardAppActivityNums.setBytes(appData);

                message.addField(fieldCardAppActivityNums);
            }

            if (appType != null) {
                MessageField fieldCardAppType = messageFactory.createField((byte) 14);
                fieldCardAppType.setNumber(appType.getId());

                message.addField(fieldCardAppType);
            }

            if (orderChannel != null && orderChannel.length() > 0) {
                MessageField fieldAppOrderChannel = messageFactory.createField((byte) 104);
                fieldAppOrderChannel.setText(orderChannel);

                message.addField(fieldAppOrderChannel);
            }

            if (packageAppData != null && packageAppData.length > 0) {
                MessageField fieldAppData = messageFactory.createField((byte) -79);
                fieldAppData.setBytes(packageAppData);

                message.addField(fieldAppData);
            }

            // The operate type APP_DELETE is always added, under tag 0xBB (256 - 69 = 187).
            MessageField fieldAppOperateType = messageFactory.createField((byte) -69);
            fieldAppOperateType.setNumber(EnumAppManageOperateType.APP_DELETE.getId());

            message.addField(fieldAppOperateType);

            requestData = message.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.error(logTag, "卡上应用删除，消息处理器出现异常：" + ExceptionUtil.getExceptionInfo(e));
            }
            businessHandler.handleException("卡上应用删除" + "，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }


        // The platform is looked up with the same type 8842 used to create the message.
        String instructionPlatform = businessHandler.getPlatform(8842);
        if (instructionPlatform == null) {
            if (logger != null) {
                logger.error(logTag, "卡上应用删除时时，获取处理的平台失败");
            }
            throw new BusinessException("卡上应用删除时时，获取处理的平台失败", BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        byte[] responseData = processBusiness(requestData, "卡上应用删除", messageFactory, instructionPlatform);

        if (HexUtil.isSuccess(responseData)) {
            // A success reply of exactly two bytes has no body, so the empty CardInfo2 is
            // returned.
            if (responseData.length  == 2) {
                if (logger != null) {
                    logger.error(logTag, "卡上应用删除完成,平台没有返回删除的应用基本信息");
                }
                return cardInfo2;
            }

            MessageField fieldAdditionData = null;
            try {
                // parseResponse takes the whole reply. The bytes of its 0xB4 (-76) field are
                // themselves a TLV list, read with TlvParser and a second argument of 1.
                fieldAdditionData = messageFactory.parseResponse(responseData).getField(-76);
                if (fieldAdditionData != null && fieldAdditionData.getBytes() != null && fieldAdditionData.getBytes().length > 0) {
                    List<TlvParser.Tlv> tlvList = TlvParser.getInstance().parse(fieldAdditionData.getBytes(), 1);

                    if (tlvList != null && tlvList.size() > 0) {
                        // Only the first byte of each tag is compared. 0x0F sets the app number,
                        // 0x28 the status through HexUtil.toInt, and 0x5F the extra info as hex
                        // text. Other tags are ignored, and a repeated tag overwrites the earlier
                        // value.
                        for (TlvParser.Tlv element : tlvList) {
                            if (element != null) {
                                if (0x0F == element.getTag()[0]) {
                                    cardInfo2.setAppNo(element.getValue());
                                }

                                if (0x28 == element.getTag()[0]) {
                                    cardInfo2.setAppStatus(Integer.valueOf(HexUtil.toInt(element.getValue())));
                                }

                                if (0x5F == element.getTag()[0]) {
                                    cardInfo2.setExtraInfo(HexUtil.toHexString(element.getValue()));
                                }
                            }
                        }
                    }
                }
                return cardInfo2;
            } catch (FMCommunicationMessageException e) {
                if (logger != null) {
                    logger.error(logTag, "卡上应用删除，解析平台响应数据的附加数据域出现异常：" + ExceptionUtil.getExceptionInfo(e));
                }
                businessHandler.handleException("卡上应用删除" + "，解析平台响应数据的附加数据域出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            }
        } else {
            // A failure reply of two bytes or fewer is reported with its hex code. A longer one
            // has its body parsed below only so it can be logged.
            if (responseData.length <= 2) {
                if (logger != null) {
                    logger.error(logTag, "卡上应用删除，空中发卡平台处理失败，平台响应：" + HexUtil.toHexString(responseData));
                }
                businessHandler.handleException("卡上应用删除" + "，空中发卡失败", BusinessException.ErrorMessage.instance(HexUtil.toHexString(responseData)), false);
            } else {
                MessageField fieldAppData;
                try {
                    // The failure body is parsed as message type 8812, not 8842. The text of its
                    // 0xB4 field is logged.
                    fieldAppData = messageFactory.parseMessage(8812, Arrays.copyOfRange(responseData, 2, responseData.length)).getField(-76);
                    if (fieldAppData != null && logger != null) {
                        logger.error(logTag, "卡上应用删除发卡失败，第三方平台异常," + fieldAppData.getText());
                    }
                } catch (FMCommunicationMessageException e) {
                    if (logger != null) {
                        logger.error(logTag, "卡上应用删除，平台处理失败，解析第三方异常数据异常：" + ExceptionUtil.getExceptionInfo(e));
                    }
                    businessHandler.handleException("卡上应用删除" + "，平台处理失败，解析第三方异常数据异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
                }
            }
        }
        if (logger != null) {
            logger.info(logTag, "卡上应用删除完成");
        }

        return cardInfo2;
    }


    /**
     * 卡上应用状态获取
     *
     * @param appType 卡上应用类型
     * @return 卡上应用状态
     * @throws BusinessException 业务处理时的异常信息
     */
    @Override
    public EnumCardAppStatus getAppStatus(EnumCardAppType appType) throws BusinessException {
        if (logger == null) {
            logger = LoggerFactory.getInstance().getLogger();
        }

        if (logger != null) {
            logger.debug(logTag, "获取卡的业务流程状态...");
        }

        if (businessHandler == null) {
            if (logger != null) {
                logger.error(logTag, "获取卡的业务流程状态，业务处理对象为空");
            }
            throw new BusinessException("获取卡的业务流程状态，业务处理器初始化失败", BusinessException.ErrorMessage.local_business_init_fail);
        }

        ApduHandler apduHandler = businessHandler.getApduHandler();
        if (apduHandler == null) {
            if (logger != null) {
                logger.error(logTag, "获取卡的业务流程状态时,APDU处理器为空");
            }
            throw new BusinessException("获取卡的业务流程状态时,APDU处理器为空", BusinessException.ErrorMessage.local_business_apdu_handler_null);
        }

        // Starts as STATUS_UNKNOW, and that is what an unknown appType returns. A successful
        // select first sets STATUS_INSTALL and then asks the processor. A failed select gives
        // STATUS_NO_APP.
        EnumCardAppStatus appStatus = EnumCardAppStatus.STATUS_UNKNOW;

        if (logger != null) {
            logger.debug(logTag, "判断链接是否使用...");
        }

        // The handler is marked busy here and released by close() further down. The early return
        // for an unknown app type also calls close() before it leaves this method.
        if (apduHandler.isBusy()) {
            if (logger != null) {
                logger.warn(logTag, "获取卡的业务流程状态时，APDU处理器正忙");
            }
            businessHandler.handleException("获取卡的业务流程状态时，APDU处理器正忙", BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
            //将APDU处理器置为正在使用
            apduHandler.setBusy();
        }

        // The status is read straight from the card through a type-specific processor. No platform
        // message is sent.
        CardAppProcessor appProcessor = BalanceCommandFactory.getInstance().getProcessor(appType);
        if (appProcessor == null) {
            if (logger != null) {
                logger.warn(logTag, "获取卡上应用当前状态时，传入的卡上应用类型无效");
            }

            // The handler is released before the early return, so an unknown type does not leave
            // it marked busy.
            apduHandler.close();
            return appStatus;
        }

        // The processor receives the same handler whose select of its AID just succeeded, and
        // getStatus uses that handler.
        if (apduHandler.select(appProcessor.getAid())) {
            appStatus = EnumCardAppStatus.STATUS_INSTALL;

            appProcessor.setApduHandler(apduHandler);
            try {
                appStatus = appProcessor.getStatus();
            } catch (BusinessException e) {
                if (logger != null) {
                    logger.warn(logTag, "获取卡上应用当前状态时出现异常:" + ExceptionUtil.getExceptionInfo(e));
                }

                // If getStatus throws, appStatus stays STATUS_INSTALL and handleException is
                // called with flag true.
                businessHandler.handleException("获取卡上应用当前状态失败", BusinessException.ErrorMessage.local_business_apdu_handler_null, true);
            }
        } else {
            appStatus = EnumCardAppStatus.STATUS_NO_APP;
        }

        if (logger != null) {
            logger.debug(logTag, "apduHandler.close()...");
        }
        // The handler is released on the normal path, whatever status was found.
        apduHandler.close();

        return appStatus;

    }

    @Override
    public EnumCardAppStatus queryCardAppStatus(EnumCardAppType appType, String authId, byte[] serviceCode) throws BusinessException {
        // Setting progressMode to 1 turns off progress callbacks in this call's script loop. The
        // setting also applies to later loops on this instance until publishApp or issueApp sets
        // it back to 0.
        progressMode = 1;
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
        // Message 8841 carries the type id under tag 14, authId under 104 and serviceCode under
        // 0xB1 (-79). Each is added only when present.
        Message2 reqMsg = messageFactory.createMessage(8841);
        byte[] requestData = null;
        try {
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
                MessageField serviceCodeField = messageFactory.createField((byte) -79);
                serviceCodeField.setBytesValue(serviceCode);
                reqMsg.addField(serviceCodeField);
            }
            requestData = reqMsg.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.error(logTag,
                        "从平台获取当前的空发状态时，消息处理器出现异常：" + ExceptionUtil.describe(e));
            }
            businessHandler.handleError("从平台获取当前的空发状态" + "时，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        // The platform is looked up with the same type 8841.
        String processPlatform = businessHandler.getProcessPlatform(8841);
        if (processPlatform == null) {
            if (logger != null) {
                logger.error(logTag, "从平台获取当前的空发状态" + "时，获取处理的平台失败");
            }
            throw new BusinessException("从平台获取当前的空发状态" + "时，获取处理的平台失败",
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        byte[] responseData = processBusiness(requestData, "卡上应用发行状态查询", messageFactory, processPlatform);
        // Only the first 2 bytes of
        // responseData are compared, so a shorter array is padded with zeros by Arrays.copyOf
        // rather than failing.
        if (Arrays.equals(CommandTags.ResponseCodes.A, Arrays.copyOf(responseData, 2))) {
            // 成功
            try {
                // The whole reply is given to parseMessage. The bytes of the 0xB4 (-76) field are
                // turned into an int by HexUtil.toInt and then mapped through
                // EnumCardAppStatus.instance.
                MessageField statusField = messageFactory.parseMessage(responseData).getField(-76);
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
        // null is returned whenever no B4 status was read: on a success reply without B4, and on
        // any failure reply.
        return null;
    }

    @Override
    public void setIssueListener(cn.com.melrevik.card.service.BusinessProcessor listener) {
        // The registered listener receives the progress callbacks from all three script loops,
        // subject to progressMode. Passing null turns those callbacks off.
        progressListener = listener;
    }

    @Override
    public boolean downloadAndInstallApp(EnumCardAppType appType, byte[] packetNo, String aid) throws BusinessException {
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
        Message2 reqMsg = messageFactory.createMessage(8851);
        try {
            if (appType != null) {
                MessageField appTypeField = messageFactory.createField((byte) 14);
                appTypeField.setNumberValue(appType.getId());
                reqMsg.addField(appTypeField);
            }
            if (aid != null && aid.length() > 0) {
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
        // Success is judged by HexUtil.isSuccessCode. queryCardAppStatus instead compares the
        // first two bytes with ResponseCodes.A.
        byte[] responseData = processBusiness(requestData, "应用安装包下载", messageFactory, processPlatform);
        // Success here is decided by HexUtil.isSuccessCode, while the status query compares the
        // first two bytes against ResponseCodes.A directly.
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
                try {
                    byte[] subData = Arrays.copyOfRange(responseData, 2, responseData.length);
                    MessageField errorField = messageFactory.parseMessageOfType(8812, subData).getField(-76);
                    if (errorField != null) {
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
     * Builds message 3071 with the aid under tag 46 when it is non-empty. It routes the message
     * through the platform found for type 8841 and returns HexUtil.isSuccessCode of the final
     * reply, with no further error reporting.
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
        Message2 reqMsg = messageFactory.createMessage(3071);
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
        String processPlatform = businessHandler.getProcessPlatform(8841);
        if (processPlatform == null) {
            if (logger != null) {
                logger.error(logTag, "卡上应用个人化（运营商）" + "时，获取处理的平台失败");
            }
            throw new BusinessException("卡上应用个人化（运营商）" + "时，获取处理的平台失败",
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        byte[] responseData = processBusiness(requestData, "卡上应用个人化（运营商）", messageFactory, processPlatform);
        return HexUtil.isSuccessCode(responseData);
    }

    /**
     * Builds message 8811 but runs it through processBusiness rather than runBusiness. The message
     * carries the account type as a one-byte 0xB2 (-78) field, the optional KEK under 0xB1 (-79),
     * KMC under 0xB3 (-77), user id under 104 and extended data under 0xB4 (-76). The method
     * returns whether HexUtil.isSuccess accepts the final reply.
     */
    public boolean issueTransitCard(String userID, byte accountType,
                                    byte[] kmcCiphertext, byte[] kekCiphertext, byte[] extendedBusinessData)
                                    throws BusinessException {
        // Progress callbacks are off for this call and for later calls until an entry point resets
        // progressMode to 0.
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
        byte[] businessRequest = null;

        Message2 message = factory.createMessage(8811);

        try {
            // 账户类型
            MessageField f_account_type = factory.createField((byte) -78);
            // The single account-type byte is wrapped in a one-element array, so this field is
            // always exactly one byte long.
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
            // Writes the encoded request to standard output as hex, in addition to any logging.
            System.out.println("businessRequest:" + HexUtil.toHex(businessRequest));
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.error(logTag, "上海交通卡发卡时，消息处理器出现异常："
                        + ExceptionUtil.getExceptionInfo(e));
            }

            businessHandler.throwException("上海交通卡发卡时，消息处理器出现异常",
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        // The platform is looked up with 8811, the type of the message built above.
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

        if (HexUtil.isSuccess(businessResponseData)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Checks userID and ticketInfo before the delegate. It then builds message 8861 with the
     * constant 93 under tag 58, the user id under 2, the merchant number under 0x89 (-119) and the
     * ticket bytes under 17 (0x11).
     */
    @Override
    public boolean writeTicket(String userID, byte[] ticketInfo)
                                       throws BusinessException {
        if (null == logger) {
            logger = LoggerFactory.getInstance().getLogger();
        }

        if (null != logger) {
            logger.info(logTag, "申通写票...");
        }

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

        // The merchant number from ConfigInfo is required. A missing config only logs and then
        // ends in the same parameter error as a missing number.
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
            MessageField f = factory.createField((byte) 58);
            // The value 93 is fixed. Only the user id and the ticket bytes come from the caller.
            f.setInt(93);
            message.addField(f);

            f = factory.createField((byte) 2);
            f.setString(userID);
            message.addField(f);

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
        // Success returns true. Any failure only logs the hex of the reply and returns false,
        // without calling throwException.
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

        return false;
    }

    /**
     * Builds message 8852. The merchant number under 0x89 (-119) is always added first. The user
     * id, aid, KMC ciphertext and execution environment follow when present.
     */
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

            // userID is sent when it is merely non-null, so an empty string still adds tag 79.
            // aid, by contrast, must be non-empty.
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
            // A failure with a body has that body parsed as type 8812 to log its 0xB4 field. A
            // bare code is reported through throwException with its hex text.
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

    /**
     * Maps its arguments onto runBusiness by position: apduSize becomes the B2 integer, gpCommand
     * the 0x11 value, kmcCiphertext the B1 value and executeEnv the optional B4 value. Setting
     * progressMode to 0 turns progress callbacks on again.
     */
    @Override
    public boolean publishApp(byte[] gpCommand, int apduSize, byte[] kmcCiphertext, byte[] executeEnv)
                                  throws BusinessException  {
        if (null == logger) {
            logger = LoggerFactory.getInstance().getLogger();
        }

        progressMode = 0;

        return runBusiness(apduSize, gpCommand, kmcCiphertext, executeEnv, "上海交通卡应用发布");
    }

	/**
	 * One request and one reply, with no script loop. Message 8831 carries Sn under 0xB9 (-71) and
	 * is sent by sendMessage with flag false. The method returns true when the first byte of the
	 * 0xB5 (-75) field is 0. Otherwise it puts the 0xB4 (-76) value into status's first slot and
	 * returns false.
	 */
	@Override
	public boolean queryAppIssueResult(byte[] Sn, DataPair status) throws BusinessException {
		if (logger == null)
        {
            logger = LoggerFactory.getInstance().getLogger();
        }
		
		String busiDescribe = String.format("应用发行准备结果查询");
        
        if (logger != null) {logger.info(logTag, busiDescribe + "...");}

	    // Progress callbacks are set to off here, although this method runs no script loop itself.
	    progressMode = 1;

        if (businessHandler == null) { if (logger != null) { logger.error(logTag, busiDescribe + "时，业务处理对象为空");} throw new BusinessException(busiDescribe + "时，业务处理器初始化失败", BusinessException.ErrorMessage.local_business_init_fail);}
        MessageFactory messageHandler = businessHandler.getMessageFactory();
        if (messageHandler == null) { if (logger != null) { logger.error(logTag, busiDescribe + "时，消息处理器为空，消息配置文件加载失败");} throw new BusinessException(busiDescribe + "时，加载TAG定义配置文件失败", BusinessException.ErrorMessage.local_message_load_config_fail); }

        byte[] payload = null;
        Message2 requestMessage = messageHandler.createMessage(8831);
        try {
            MessageField itemCSN = messageHandler.createField((byte) -71);
            itemCSN.setValue(Sn);
            requestMessage.addField(itemCSN);
            payload = requestMessage.toBytes();
            
            System.out.println(HexUtil.toHexString(payload));
            
        } catch (FMCommunicationMessageException ex) {
            if (logger != null) { logger.error(logTag, busiDescribe + "时，消息处理器出现异常：" + ExceptionUtil.getStackTraceString(ex));}
            businessHandler.handleException(busiDescribe + "时，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        String platformID = businessHandler.getPlatformId(8831);
        if (platformID == null){ if (logger != null) { logger.error(logTag, busiDescribe + "时，获取处理的平台失败"); } throw new BusinessException(busiDescribe + "时，获取处理的平台失败", BusinessException.ErrorMessage.local_app_query_server_fail);}

        // The platform id is registered with preparePlatform and then passed straight to
        // sendMessage, without beginBusiness or the busy marking that processBusiness does.
        businessHandler.preparePlatform(busiDescribe, platformID);

        byte[] response = businessHandler.sendMessage(payload, busiDescribe, false, platformID);

        if (response == null || response.length < 1) {if (logger != null) { logger.error(logTag, "平台处理业务请求失败"); } businessHandler.handleException(String.format("业务处理时，未收到平台响应数据"), BusinessException.ErrorMessage.local_communication_no_response, false);	}

        byte[] temp = new byte[2];
        // System.arraycopy does not pad the way Arrays.copyOf does. The reply must therefore be at
        // least two bytes long for this copy.
        System.arraycopy(response, 0, temp, 0, 2);
        // Any code other than A is passed to handleException with an error chosen from the hex
        // text of the two code bytes.
        if (!Arrays.equals(CommandTags.ResponseCodes.A, temp)){ if (logger != null) { logger.warn(logTag, busiDescribe + "时，平台处理失败: " + HexUtil.toHexString(response));} businessHandler.handleException(busiDescribe + "时，平台处理失败", BusinessException.ErrorMessage.instance(HexUtil.toHexString(temp)), false);}

        try {
            // The body after the two code bytes is parsed as message type 8831.
            Message2 responseMessage = messageHandler.parseMessage(8831, Arrays.copyOfRange(response, 2, response.length));
            
            MessageField itemOperateStatus = responseMessage.getField(-75);
            if (itemOperateStatus != null) {
                byte[] status1 = itemOperateStatus.getValue();
                // A first status byte of 0 means success. Any other value is logged in hex, for
                // example [7].
                if (status1[0] == 0) {
                    return true;
                } else {
                    if (logger != null) {logger.error(logTag, String.format("业务处理完成，处理结果失败[%X]", status1[0]));}
                    MessageField itemOperateResult = responseMessage.getField(-76);
                    if (itemOperateResult != null) { status.setFirst(itemOperateResult.getValue());}
                    return false;
                }
            }
        } catch (FMCommunicationMessageException ex) {
            if (logger != null) { logger.warn(logTag, busiDescribe + "时，解析平台响应出现异常: " + ExceptionUtil.getStackTraceString(ex));}
            businessHandler.handleException(String.format(String.format("%s时，解析平台响应失败", busiDescribe)), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // Also reached when the reply has no 0xB5 field, so a missing result counts as failure.
        return false;
	}

	@Override
	public boolean setCardAppStatus(byte[] payload, EnumCardAppType type, byte[] sop, String serviceDescription,
			EnumAppManageOperateType status) throws BusinessException {
		// Builds message 8841 from an optional payload (71), type id (14), service description
		// (104) and SOP (0xB1), plus a required status under 0xBB (-69). It runs the message
		// through processBusiness and returns HexUtil.isSuccessResponse of the reply.
		if (logger == null){logger = LoggerFactory.getInstance().getLogger(); }
        
        String busiDescribe = String.format("卡上应用状态设置");
        
        if (logger != null) {logger.info(logTag, busiDescribe + "(ver1)...");}

        if (businessHandler == null) { if (logger != null) { logger.error(logTag, busiDescribe + "时，业务处理对象为空");} throw new BusinessException(busiDescribe + "时，业务处理器初始化失败", BusinessException.ErrorMessage.local_business_init_fail);}
        MessageFactory messageHandler = businessHandler.getMessageFactory();
        if (messageHandler == null) { if (logger != null) { logger.error(logTag, busiDescribe + "时，消息处理器为空，消息配置文件加载失败");} throw new BusinessException(busiDescribe + "时，加载TAG定义配置文件失败", BusinessException.ErrorMessage.local_message_load_config_fail); }

        byte[] request = null;
        Message2 requestMessage = messageHandler.createMessage(8841);
        try {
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
            // This BusinessException is not an FMCommunicationMessageException, so the catch below
            // does not take it. It leaves the method, and the partly built message is dropped.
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

        // The platform is looked up with 8841, matching the message type.
        String platformID = businessHandler.getPlatformId(8841);
        if (platformID == null){ if (logger != null) { logger.error(logTag, "卡上应用删除时时，获取处理的平台失败");} throw new BusinessException("卡上应用删除时时，获取处理的平台失败", BusinessException.ErrorMessage.local_app_query_server_fail);}

        byte[] response = processBusiness(request, "设置卡上应用状态时", messageHandler, platformID);

        // On failure, a bare code is reported with its hex text. A longer reply has its body
        // parsed as type 8812 to log the 0xB4 value.
        if (HexUtil.isSuccessResponse(response)) {
            return true;
        } else {
            if (response.length <= 2) {if (logger != null) { logger.error(logTag, "设置卡上应用状态时，空中发卡平台处理失败，平台响应：" + HexUtil.toHexString(response)); }  businessHandler.handleException(String.format("设置卡上应用状态时，空中发卡失败"), BusinessException.ErrorMessage.instance(HexUtil.toHexString(response)), false); } 
            else {
                try {
                    // The body after the code is parsed as type 8812 even though the request was
                    // 8841.
                    Message2 responseMessage = messageHandler.parseMessage(8812, Arrays.copyOfRange(response, 2, response.length));
                    MessageField exceptionCode = responseMessage.getField(-76);//存在第三方异常数据标记为失败
                    if (exceptionCode != null) {
                    	// This logs the parsed field, and uses the logger
                    	// without the null check the rest of the method applies.
                    	logger.error(logTag, "设置卡上应用状态时，发卡失败，第三方平台异常" + ","  + new String(exceptionCode.getValue()));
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

	@Override
	public boolean prepareAppIssue(byte[] aid, String appId, byte[] appHashId, byte[] installParam, String version,
			String deviceId, byte[] sign, DataPair callback) throws BusinessException {
		if(logger == null)
			logger = LoggerFactory.getInstance().getLogger();
		if(logger!=null)
			logger.info(logTag, "应用发行准备...");
		// Turns progress callbacks off for this instance until an entry point sets progressMode to
		// 0 again.
		this.progressMode = 1;

		if(businessHandler == null){
			if(logger!=null)
				logger.error(logTag, "应用发行准备"+"时，业务处理对象为空" );
			throw new BusinessException("应用发行准备"+"时，业务处理器初始化失败", BusinessException.ErrorMessage.local_business_init_fail);
		}

		MessageFactory mf = businessHandler.getMessageFactory();
		if(mf == null){
			if(logger!=null)
				logger.error(logTag, "应用发行准备"+"时，消息处理器为空，消息配置文件加载失败" );
			throw new BusinessException("应用发行准备"+"时，加载TAG定义配置文件失败", BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		//封装请求消息
		byte[] requestData = null;
	    // 0x2275 is 8821 in decimal. The same value is used for the platform lookup and for
	    // parsing the reply.
	    Message2 msg = mf.createMessage(0x2275);
		try {
		    // aid, appHashId, installParam, version, deviceId and sign are sent only when they are
		    // at least 2 bytes or characters long. appId needs only one character.
		    if(aid != null && aid.length>1){
		    	MessageField field = mf.createField((byte) -79);
				field.setValue(aid);
				msg.addField(field);
		    }
			if(appId != null && appId.length()>0){
				MessageField field = mf.createField((byte) -70);
				field.setValue(appId);
				msg.addField(field);
			}
		    if(appHashId != null && appHashId.length>1){
		    	MessageField field = mf.createField((byte) -77);
				field.setValue(appHashId);
				msg.addField(field);
		    }
			if(installParam != null && installParam.length > 1){
				MessageField field = mf.createField((byte) -74);
				field.setValue(installParam);
				msg.addField(field);
			}
			if(version != null && version.length() > 1){
				MessageField field = mf.createField((byte) 104);
				field.setValue(version);
				msg.addField(field);
			}
			if(deviceId != null && deviceId.length() > 1){
				MessageField field = mf.createField((byte) -72);
				field.setValue(deviceId);
				msg.addField(field);
			}
			if(sign != null && sign.length > 1){
				MessageField field = mf.createField((byte) -76);
				field.setValue(sign);
				msg.addField(field);
			}

			requestData = msg.toBytes();
		} catch (FMCommunicationMessageException e1) {
			if(logger!=null)
				logger.error(logTag, "应用发行准备"+"时，消息处理器出现异常："+ExceptionUtil.getExceptionInfo(e1));
			businessHandler.handleError("应用发行准备"+"时，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}

		//平台发送
		String platFormCode = this.businessHandler.queryPlatform(0x2275);
		if(platFormCode == null) {
			if(logger!=null)
				logger.error(logTag, "应用发行准备"+"时，获取处理的平台失败");
			throw new BusinessException("应用发行准备"+"时，获取处理的平台失败", BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		// The platform is stored with setPlatform and passed to sendRequest with flag false. This
		// is a single exchange without beginBusiness or a script loop.
		this.businessHandler.setPlatform("应用发行准备",platFormCode);//设置平台
		byte[] responseData = this.businessHandler.sendRequest(requestData, "应用发行准备", false,platFormCode);
		if(responseData == null || responseData.length<1){
			if(logger!=null)
				logger.error(logTag, "平台处理业务请求失败");
			businessHandler.handleError("业务处理时，未收到平台响应数据", BusinessException.ErrorMessage.local_communication_no_response, false);
		}

		//判断平台是否返回成功
		byte[] tmp = new byte[2];
		// Needs a reply of at least two bytes, because System.arraycopy does not pad.
		System.arraycopy(responseData, 0, tmp, 0, 2);
		// A code other than A is handed to handleError with an error chosen from the hex text of
		// the two code bytes.
		if(!Arrays.equals(CommandTags.ResponseCodes.A, tmp)){
			if(logger!=null)
				logger.warn(logTag, "应用发行准备，平台处理失败: "+HexUtil.bytesToHex(responseData));
			businessHandler.handleError("应用发行准备，平台处理失败", BusinessException.ErrorMessage.instance(HexUtil.bytesToHex(tmp)), false);
		}

		//解析返回结果
		try {
			// The body after the code is parsed as type 0x2275 (8821), the same type as the
			// request.
			Message2 cardInfo = mf.parseMessage(0x2275, Arrays.copyOfRange(responseData, 2, responseData.length));

			//处理结果
			MessageField resField = cardInfo.getField(-75);
			if(resField != null){
				byte[] resultCodes = resField.getValue();
				// A result byte of 0 means success, and the 0xB9 (-71) value goes into callback's
				// first slot. Any other byte means failure, and the 0xB4 (-76) value goes into the
				// second slot.
				if(resultCodes[0] == 0x00){//成功
					MessageField field = cardInfo.getField(-71);
					if(field != null){
						callback.setFirst(field.getValue());
					}
					return true;
				}else{
					if(logger!=null)
						logger.error(logTag, String.format("业务处理完成，处理结果失败[%X]",resultCodes[0]));
					//错误原因
					MessageField errorField = cardInfo.getField(-76);
					if(errorField != null){
						callback.setSecond(errorField.getValue());
					}
					return false;
				}
			}
				
		} catch (FMCommunicationMessageException e1) {
			if(logger!=null)
				logger.warn(logTag, "上海交通卡空中充值时，解析平台响应出现异常: "+ExceptionUtil.getExceptionInfo(e1));
			businessHandler.handleError("上海交通卡空中充值时，解析平台响应失败", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		// false is also returned when the reply has no 0xB5 result field.
		return false;
	}


	/**
	 * Forwards its arguments to issueCard by position: cardNumberNo becomes the B2 business type,
	 * cardNumber the 0x11 value, extAuthCardMac the B1 data and MIC the optional B4 data. Setting
	 * progressMode to 0 turns progress callbacks on.
	 */
	@Override
	public boolean issueApp(byte[] cardNumber, int cardNumberNo, byte[] extAuthCardMac, byte[] MIC) throws BusinessException{
		if(logger == null)
			logger = LoggerFactory.getInstance().getLogger();
		this.progressMode = 0;
		//执行业务
		return issueCard(cardNumberNo,cardNumber, extAuthCardMac, MIC ,"上海交通卡应用发布");
	}


    /**
     * 设置卡上应用的当前状态
     */
    @Override
    public boolean setCardAppStatus2(byte[] issuerData,
    		EnumCardAppType cardType, byte[] cardData, String appAid,
    		EnumAppManageOperateType updateState) throws BusinessException {
    	// Builds message 0x228A (8842 in decimal) from optional issuer data, type id, AID and card
    	// data, plus a required status under 0xBB (-69). It runs the message through
    	// processBusiness. Success is judged by HexUtil.isSuccessResponse.
    	if(logger == null)
			logger = LoggerFactory.getInstance().getLogger();
		if(logger!=null)
			logger.info(logTag, "卡上应用状态设置(ver2)...");
		if(businessHandler == null){
			if(logger!=null)
				logger.error(logTag, "卡上应用状态设置"+"时，业务处理对象为空" );
			throw new BusinessException("卡上应用状态设置"+"时，业务处理器初始化失败", BusinessException.ErrorMessage.local_business_init_fail);
		}
		MessageFactory mf = businessHandler.getMessageFactory();
		if(mf == null){
			if(logger!=null)
				logger.error(logTag, "卡上应用状态设置"+"时，消息处理器为空，消息配置文件加载失败" );
			throw new BusinessException("卡上应用状态设置"+"时，加载TAG定义配置文件失败", BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		//封装请求消息
		byte[] requestData = null;
		Message2 msg = mf.createMessage(0x228A);
		try {
			if(issuerData != null && issuerData.length > 0){
				MessageField field = mf.createField((byte) 71);
				field.setValue(issuerData);
				msg.addField(field);
			}

			if(cardType != null){
			    MessageField field = mf.createField((byte) 14);
			    field.setValue(cardType.getId());
			    msg.addField(field);
			}
			if(appAid != null && appAid.length() > 0){
				MessageField field = mf.createField((byte) 104);
				field.setValue(appAid);
				msg.addField(field);
			}
			if(cardData!=null && cardData.length>0){
				MessageField field = mf.createField((byte) -79);
				field.setValue(cardData);
				msg.addField(field);
			}

			// This BusinessException is not caught by the catch below, so a missing updateState
			// leaves the method before anything is sent.
			if(updateState == null){
				if(logger!=null)
					logger.error(logTag,"设置卡上应用状态时，没有传入待设置的状态");
				throw new BusinessException("设置卡上应用状态时，没有传入待设置的状态", BusinessException.ErrorMessage.local_business_para_error);
			}

			//应用状态
			MessageField field = mf.createField((byte) -69);
			field.setValue(updateState.getId());
			msg.addField(field);

			requestData = msg.toBytes();
		} catch (FMCommunicationMessageException e1) {
			if(logger!=null)
				logger.error(logTag, "设置卡上应用状态"+"时，消息处理器出现异常："+ExceptionUtil.getExceptionInfo(e1));
			businessHandler.handleError("设置卡上应用状态"+"时，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		//查询该设备对应的平台
		String platFormCode = this.businessHandler.queryPlatform(0x228A);
		if(platFormCode == null) {
			if(logger!=null)
				logger.error(logTag, "卡上应用删除时"+"时，获取处理的平台失败");
			throw new BusinessException("卡上应用删除时"+"时，获取处理的平台失败", BusinessException.ErrorMessage.local_app_query_server_fail);
		}


		//执行业务
	    byte[] responseData = this.processBusiness(requestData, "设置卡上应用状态时", mf,platFormCode);
	    // On success the method returns true at once. The remaining code only handles failures.
	    if(HexUtil.isSuccessResponse(responseData)){//直接返回成功
	    	return true;
	    }
		// A bare code is reported with its hex text. A longer reply has its body parsed as type
		// 0x226C, which is 8812 in decimal and the same failure type the other methods use.
		if(responseData.length<=2){
			if(logger!=null)
				logger.error(logTag, "设置卡上应用状态"+"时，空中发卡平台处理失败，平台响应："+HexUtil.bytesToHex(responseData));
			businessHandler.handleError("设置卡上应用状态"+"时，空中发卡失败", BusinessException.ErrorMessage.instance(HexUtil.bytesToHex(responseData)), false);
		}else{
			// The failure body's 0xB4 (-76) value is logged after conversion with the platform
			// default charset.
			try {
				//解析返回结果
				Message2 cardInfo = mf.parseMessage(0x226C, Arrays.copyOfRange(responseData, 2, responseData.length));
				//发卡失败
				MessageField errorField = cardInfo.getField(-76);
				if(errorField != null){
		            // This logs the value of the parsed error field.
		            logger.error(logTag, "设置卡上应用状态"+"时，发卡失败，第三方平台异常,"+new String(errorField.getValue()));
				}
			} catch (FMCommunicationMessageException e1) {
				if(logger!=null)
					logger.error(logTag, "设置卡上应用状态"+"时，，平台处理失败，解析第三方异常数据异常："+ExceptionUtil.getExceptionInfo(e1));
				businessHandler.handleError("设置卡上应用状态"+"时，，平台处理失败，解析第三方异常数据异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
			}
		}
    	return false;
    }

    /**
     * Builds message 8842 with optional private config (71), type id (14), user id (104) and
     * public config (0xB1), plus the fixed operate type APP_MOVE under 0xBB (-69). On success it
     * returns the 0xB4 value of the reply. In every other case it returns null.
     */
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
            MessageField operateTypeField = messageFactory.createField((byte) -69);
            operateTypeField.setInt(EnumAppManageOperateType.APP_MOVE.getId());
            message.addField(operateTypeField);
            requestData = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.error(logTag, businessName + "，消息处理器出现异常：" + ExceptionUtil.getExceptionInfo(e));
            }
            businessHandler.reportException(businessName + "，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        String requestPlatform = businessHandler.getPlatform(8842);
        if (requestPlatform == null) {
            if (logger != null) {
                logger.error(logTag, businessName + "时，获取处理的平台失败");
            }
            throw new BusinessException(businessName + "时，获取处理的平台失败", BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        byte[] responseData = processBusiness(requestData, businessName, messageFactory, requestPlatform);
        // Arrays.copyOf pads with zeros, so a reply shorter than two bytes still gives a two-byte
        // code. That code then fails the comparison with A.
        byte[] responseCode = Arrays.copyOf(responseData, 2);
        if (Arrays.equals(ResponseCodes.A, responseCode)) {
            // A success reply of exactly two bytes returns null, the same value a failure returns.
            // Only the log line tells the two apart.
            if (responseData.length == 2) {
                // 成功不返回授权码
                if (logger != null) {
                    logger.error(logTag, "应用迁移平台处理完成，未返回迁移认证码");
                }
                return null;
            }
            try {
                // The body after the code is parsed as type 8842. A missing 0xB4 field yields
                // null.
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
                    // On failure, the 0xB4 value of the body is stored in lastResponse and logged.
                    MessageField fmAuthCodeField = messageFactory.parseMessage(8842, Arrays.copyOfRange(responseData, 2, responseData.length)).getField(-76);
                    if (fmAuthCodeField != null) {
                        lastResponse = fmAuthCodeField.getValue();

                        if (logger != null) {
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
                businessHandler.reportException(businessName + "，空中发卡失败", BusinessException.ErrorMessage.instance(HexUtil.toHexString(responseData)), false);
            }
        }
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
                // The operate type is always added, whatever the optional inputs.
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
                // Arrays.copyOf pads short replies, so a reply of fewer than two bytes never
                // matches A.
                byte[] responseCode = Arrays.copyOf(resData, 2);
                if(Arrays.equals(ResponseCodes.A, responseCode)) {
                    try {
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

    /**
     * The flag is seen at the top of the next round of whichever script loop is running. Each
     * engine clears it at entry, so a cancel() made before a session starts has no effect on that
     * session.
     */
    @Override
    public void cancel() {
        // 设置业务取消标志
        cancelled = true;
        // With no delegate there is no script handler to reach, so only the flag is set and the
        // call returns.
        BusinessProcessor handler = businessHandler;
        if (handler == null) {
            if (logger != null) {
                logger.error(logTag, "业务取消时，业务处理对象为空");
            }
            return;
        }

        ScriptHandler scriptHandler = handler.getScriptHandler();
        if (scriptHandler != null) {
            // Asks the running script to stop. All three loops turn a STOPED script exception into
            // the same cancel error that the flag raises.
            scriptHandler.cancel();
        }

    }
}
