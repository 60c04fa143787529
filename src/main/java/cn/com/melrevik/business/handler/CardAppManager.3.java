package cn.com.melrevik.business.handler;

import cn.com.melrevik.common.ExceptionUtil;
import cn.com.melrevik.common.HexUtil;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.card.service.CardAppOperations;
import cn.com.melrevik.core.business.ProcessListener;
import cn.com.melrevik.business.constants.CommandTags;
import cn.com.melrevik.protocol.tlv.Message;
import cn.com.melrevik.protocol.tlv.MessageFactory;
import cn.com.melrevik.protocol.tlv.MessageField;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.script.data.ScriptCommand;
import cn.com.melrevik.script.data.ScriptResult;
import cn.com.melrevik.script.exception.FMScriptHandleException;
import cn.com.melrevik.tsm.business.enums.EnumIssueProcess;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.log.Logger;

import java.util.Arrays;

public class CardAppManager implements CardAppOperations {
    private final String logTag;
    private Logger logger;
    private BusinessProcessor businessHandler;
    private int progressMode;
    private byte[] lastResponse;
    private ProcessListener progressListener;
    private boolean cancelled;
    private final byte[] appData;

    private boolean issueCard(int businessType, byte[] aid, byte[] appData, byte[] extDates, String operationType) throws BusinessException {
        // The cancel flag is cleared at the start of each call, so a cancel left over from an
        // earlier operation does not abort this one.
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
        // The platform that handles the request is chosen by the message type 8812. The same
        // server id is used for every send in this exchange.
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
        // The APDU handler is occupied here for the remainder of the exchange with the platform.
        if (apduHandler.isBusy()) {
            if (this.logger != null) {
                this.logger.warn(this.logTag, "上海交通卡空中发卡时，APDU处理器正忙");
            }
            this.businessHandler.handleError("上海交通卡空中发卡时，APDU处理器正忙", BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
            apduHandler.occupy();
        }
        // A missing application-data value is sent as an empty B1 field, so the B1 tag is always
        // present in the request.
        if (appData == null || appData.length < 1) {
            appData = new byte[0];
        }
        // The B3 field is always sent empty here. After building the request, the same variable is
        // reused to hold the encoded message bytes.
        byte[] issueRequest = new byte[0];
        Message message = tlvHandler.createMessage(8812);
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
            // The B4 field is added only when extension data is non-empty; otherwise the tag is
            // left out altogether.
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
            issueRequest = null;
        }
        byte[] response = this.businessHandler.sendToServer(issueRequest, operationType, true, serverId);
        if (response == null || response.length < 1) {
            if (this.logger != null) {
                this.logger.error(this.logTag, "平台处理业务请求失败");
            }
            this.businessHandler.handleError("业务处理时，未收到平台响应数据", BusinessException.ErrorMessage.local_communication_no_response, true);
        }
        // The first two bytes of every platform response are the status code. Arrays.copyOf pads
        // with zeros, so a one-byte response becomes that byte followed by 0x00.
        byte[] statusCode = Arrays.copyOf(response, 2);
        ScriptResult scriptResult = null;
        Message resultMessage = null;
        // currentStep and currentType persist across rounds. A round whose response has no step
        // field reports the previous step again.
        int currentStep = 0;
        boolean currentType = false;
        // Each round parses the platform's instruction, runs its script on the card and sends the
        // result back. The loop continues only while the two-byte status equals the processing
        // code, so any other status ends the exchange.
        while (Arrays.equals(CommandTags.ResponseCodes.processing, statusCode)) {
            // Cancellation is checked once per round, before that round's script runs. A cancel
            // that arrives while a script is executing surfaces through the script handler's
            // STOPED exception type instead.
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
                Message part = tlvHandler.parse(response);
                // The negative tags are the signed byte forms of 0xA0 (-96), 0xA1 (-95), 0xA6
                // (-90) and 0xA7 (-89).
                scriptData = part.getField(-96);
                scriptValue = part.getField(-95);
                messageField = part.getField(-90);
                MessageField step = part.getField(-89);
                if (step != null) {
                    // The step is the first byte read as unsigned, so it ranges from 0 to 255; for
                    // example, a byte of 0xFF gives step 255, not -1.
                    currentStep = step.getValue()[0] & 0xFF;
                }
                // The reply to the platform is message type 9001. It echoes the A6 field and the
                // step field received in this round, and the script result is appended after them.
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
            if (scriptData != null) {
                currentType = false;
            }
            // This check runs after the A0 check, so when both scripts are present A1 wins and
            // currentType is set to true.
            if (scriptValue != null) {
                apduStr = scriptValue;
                currentType = true;
            }
            ScriptCommand scriptCommand = new ScriptCommand();
            try {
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
                if (FMScriptHandleException.ScriptHandleExceptionType.STOPED == e.getType()) {
                    this.businessHandler.handleError("业务处理被取消", BusinessException.ErrorMessage.local_business_cancel, true);
                } else {
                    this.businessHandler.handleError("本地执行执行失败", BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                }
            }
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
                    this.progressListener.onProgress(process);
                }
            }
            byte[] scriptResponse;
            try {
                // The result must match the script that was run: the plain result for an A0
                // script, the extended result for an A1 script.
                resultMessage.addField(!currentType ? scriptResult.getResult() : scriptResult.getExtendedResult());
                scriptResponse = resultMessage.toBytes();
            } catch (FMCommunicationMessageException e) {
                if (this.logger != null) {
                    this.logger.error(this.logTag, "业务处理时，构造终端响应数据出现异常:" + ExceptionUtil.getExceptionInfo(e));
                }
                this.businessHandler.handleError("构造平台请求数据失败", BusinessException.ErrorMessage.local_message_message_handle_exception, true);
                scriptResponse = null;
            }
            if (this.logger != null) {
                this.logger.info(this.logTag, "执行完成 repones:" + HexUtil.toHexString(scriptResponse));
            }
            if (this.logger != null) {
                this.logger.info(this.logTag, "终端处理完成，发送处理结果给平台...");
            }
            response = this.businessHandler.sendToServer(scriptResponse, operationType, true, serverId);
            statusCode = Arrays.copyOf(response, 2);
        }
        // lastResponse keeps the full final response, including its status bytes. It is replaced
        // further down only when a failure response carries a 0xB4 field.
        this.lastResponse = response;
        // The business session is finished before the final status is evaluated, so it is closed
        // on both the success path and the failure path.
        this.businessHandler.finishBusiness(true);
        if (Arrays.equals(CommandTags.ResponseCodes.success, statusCode)) {
            return true;
        }
        // A response that holds nothing beyond the status bytes is turned into an error by looking
        // up its hex text, for example "6A82", in BusinessException.ErrorMessage.
        if (response.length <= 2) {
            if (this.logger != null) {
                this.logger.error(this.logTag, operationType + "，空中发卡平台处理失败，平台响应：" + HexUtil.toHexString(response));
            }
            this.businessHandler.handleError(operationType + "，空中发卡失败", BusinessException.ErrorMessage.instance(HexUtil.toHexString(response)), false);
        } else {
            try {
                // The two status bytes are skipped and the remainder is parsed as a message of
                // type 8812. Tag -76 is 0xB4.
                Message message2 = tlvHandler.parseMessage(8812, Arrays.copyOfRange(response, 2, response.length));
                MessageField field = message2.getField(-76);
                if (field != null) {
                    // The B4 value is kept as the failure detail and decoded as text only for
                    // logging.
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
}
