package cn.com.melrevik.business.handler;

import cn.com.melrevik.card.service.CardAppOperations;
import cn.com.melrevik.business.constants.CommandTags;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.protocol.message.Message2;
import cn.com.melrevik.protocol.message.MessageFactory;
import cn.com.melrevik.protocol.message.MessageField;
import cn.com.melrevik.tools.ExceptionUtil;
import cn.com.melrevik.tools.HexUtil;
import cn.com.melrevik.tsm.business.bean.IssuePrepareResult;
import cn.com.melrevik.tsm.business.enums.EnumAppManageOperateType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.log.Logger2;
import cn.com.melrevik.util.log.LoggerFactory;

import java.util.Arrays;

public class CardAppManager implements CardAppOperations {

	private    int  	      progressMode;
    private    byte[]    lastResponse;

	private  Logger2  logger;
	private  final String   logTag;
	
	private final byte[] appData;
	private BusinessProcessor businessHandler; //业务处理对象


	@Override
	public boolean prepareAppIssue(byte[] aid, String appId, byte[] appHashId, byte[] installParam, String version,
			String deviceId, byte[] sign, IssuePrepareResult callback) throws BusinessException {
		if(logger == null)
			logger = LoggerFactory.getInstance().getLogger();
		if(logger!=null)
			logger.info(logTag, "应用发行准备...");
		// Marks this call as the preparation step; issueApp sets the mode back to 0.
		this.progressMode = 1;

		// The logger is optional throughout, but a missing business handler or message factory
		// always aborts with a BusinessException before any message is built.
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
	    Message2 msg = mf.createMessage(0x2275);
		try {
		    // Byte-array and version/deviceId fields are added only when longer than one byte, so
		    // a one-byte value is silently left out. appId only needs to be non-empty.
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

			// If building the message throws, requestData stays null unless handleError throws.
			// The null is then passed on to sendRequest.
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
		// The platform must be set before sendRequest, which is called with the same platform
		// code.
		this.businessHandler.setPlatform("应用发行准备",platFormCode);//设置平台
		byte[] responseData = this.businessHandler.sendRequest(requestData, "应用发行准备", false,platFormCode);
		if(responseData == null || responseData.length<1){
			if(logger!=null)
				logger.error(logTag, "平台处理业务请求失败");
			businessHandler.handleError("业务处理时，未收到平台响应数据", BusinessException.ErrorMessage.local_communication_no_response, false);
		}

		//判断平台是否返回成功
		byte[] tmp = new byte[2];
		// Reads the two-byte status prefix of the response. This assumes the response has at least
		// two bytes; if handleError above returns instead of throwing, a null or one-byte response
		// fails here.
		System.arraycopy(responseData, 0, tmp, 0, 2);
		if(!Arrays.equals(CommandTags.ResponseCodes.SUCCESS, tmp)){
			if(logger!=null)
				logger.warn(logTag, "应用发行准备，平台处理失败: "+HexUtil.bytesToHex(responseData));
			businessHandler.handleError("应用发行准备，平台处理失败", BusinessException.ErrorMessage.instance(HexUtil.bytesToHex(tmp)), false);
		}

		//解析返回结果
		try {
			// The body after the two status bytes is parsed as a 0x2275 message, the same code the
			// request was built with.
			Message2 cardInfo = mf.parseMessage(0x2275, Arrays.copyOfRange(responseData, 2, responseData.length));

			//处理结果
			MessageField resField = cardInfo.getField(-75);
			if(resField != null){
				byte[] resultCodes = resField.getValue();
				// Only the first byte of the result field is checked; 0x00 counts as success and
				// any other value as failure.
				if(resultCodes[0] == 0x00){//成功
					MessageField field = cardInfo.getField(-71);
					if(field != null){
						callback.setResponseData(field.getValue());
					}
					return true;
				}else{
					if(logger!=null)
						logger.error(logTag, String.format("业务处理完成，处理结果失败[%X]",resultCodes[0]));
					//错误原因
					MessageField errorField = cardInfo.getField(-76);
					if(errorField != null){
						callback.setErrorData(errorField.getValue());
					}
					return false;
				}
			}
				
		} catch (FMCommunicationMessageException e1) {
			if(logger!=null)
				logger.warn(logTag, "上海交通卡空中充值时，解析平台响应出现异常: "+ExceptionUtil.getExceptionInfo(e1));
			businessHandler.handleError("上海交通卡空中充值时，解析平台响应失败", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		return false;
	}


	@Override
	public boolean issueApp(byte[] cardNumber, int cardNumberNo, byte[] extAuthCardMac, byte[] MIC) throws BusinessException{
		if(logger == null)
			logger = LoggerFactory.getInstance().getLogger();
		this.progressMode = 0;
		//执行业务
		return processAppIssue(cardNumberNo,cardNumber, extAuthCardMac, MIC ,"上海交通卡应用发布");
	}


    /**
     * 设置卡上应用的当前状态
     */
    @Override
    public boolean setCardAppStatus2(byte[] issuerData,
    		EnumCardAppType cardType, byte[] cardData, String appAid,
    		EnumAppManageOperateType updateState) throws BusinessException {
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

			// The card type is sent as its numeric id under tag 14, and only when given.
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

			// A missing target state is rejected only after the optional fields are added, so no
			// request is ever built without the state field (-69).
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
	    // This only returns true when isSuccessResponse accepts the whole response. Every other
	    // path ends in handleError or returns false.
	    if(HexUtil.isSuccessResponse(responseData)){//直接返回成功
	    	return true;
	    }
		// When the response is not a plain success, a body of two bytes or fewer is treated as a
		// bare status code, and that code becomes the error passed to handleError.
		if(responseData.length<=2){
			if(logger!=null)
				logger.error(logTag, "设置卡上应用状态"+"时，空中发卡平台处理失败，平台响应："+HexUtil.bytesToHex(responseData));
			businessHandler.handleError("设置卡上应用状态"+"时，空中发卡失败", BusinessException.ErrorMessage.instance(HexUtil.bytesToHex(responseData)), false);
		}else{
			try {
				//解析返回结果
				Message2 cardInfo = mf.parseMessage(0x226C, Arrays.copyOfRange(responseData, 2, responseData.length));
				//发卡失败
				MessageField errorField = cardInfo.getField(-76);
				if(errorField != null){
		            // This logs lastResponse, which this method never sets.
		            logger.error(logTag, "设置卡上应用状态"+"时，发卡失败，第三方平台异常,"+new String(lastResponse));
				}
			} catch (FMCommunicationMessageException e1) {
				if(logger!=null)
					logger.error(logTag, "设置卡上应用状态"+"时，，平台处理失败，解析第三方异常数据异常："+ExceptionUtil.getExceptionInfo(e1));
				businessHandler.handleError("设置卡上应用状态"+"时，，平台处理失败，解析第三方异常数据异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
			}
		}
    	return false;
    }
}
