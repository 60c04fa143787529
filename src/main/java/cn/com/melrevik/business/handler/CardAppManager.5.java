package cn.com.melrevik.business.handler;

import cn.com.melrevik.protocol.message.Message2;
import cn.com.melrevik.protocol.message.MessageField;
import cn.com.melrevik.protocol.message.MessageFactory;
import cn.com.melrevik.protocol.message.TlvParser;
import cn.com.melrevik.card.service.CardAppOperations;
import cn.com.melrevik.core.business.app.BalanceCommandFactory;
import cn.com.melrevik.core.business.app.processor.CardAppProcessor;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.common.ExceptionUtil;
import cn.com.melrevik.common.HexUtil;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.bean.CardInfo2;
import cn.com.melrevik.tsm.business.enums.EnumAppManageOperateType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppStatus;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.log.Logger2;
import cn.com.melrevik.util.log.LoggerFactory;

import java.util.Arrays;
import java.util.List;

/**
 * 卡上应用管理类
 */
public class CardAppManager implements CardAppOperations {


    private final String logTag;

    private Logger2 logger;

    private BusinessProcessor businessHandler;

    private final byte[] appData;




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
        // The logger is fetched lazily and may still be null afterwards, so every log call below
        // checks for null.
        if (logger == null) {
            logger = LoggerFactory.getInstance().getLogger();
        }

        if (logger != null) {
            logger.info(logTag, "主订单执行...");
        }

        // An empty order number is rejected before any message is built.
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


        // The merchant code comes from the config. A missing config is only logged here, and then
        // fails through the merCode check below.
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
        // Message 3091 must match the code passed to getPlatform below, or the request is routed
        // to the wrong platform.
        Message2 message = messageFactory.createMessage(3091);

        try {
            MessageField fieldMainOrder = messageFactory.createField((byte) 105);
            fieldMainOrder.setBytes(orderData);

            message.addField(fieldMainOrder);

            // The additional data field is added only when it has content, so an empty array is
            // sent the same way as null.
            if (packageAppData != null && packageAppData.length > 0) {
                MessageField fieldAppData = messageFactory.createField((byte) -76);
                fieldAppData.setBytes(packageAppData);

                message.addField(fieldAppData);
            }


            // If building the message fails, requestData stays null unless handleException throws.
            requestData = message.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.error(logTag, "主订单执行，消息处理器出现异常：" + ExceptionUtil.getExceptionInfo(e));
            }
            businessHandler.handleException("主订单执行" + "，消息处理器出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        String instructionPlatform = businessHandler.getPlatform(3091);
        if (instructionPlatform == null) {
            if (logger != null) {
                logger.error(logTag, "主订单执行" + "时，获取处理的平台失败");
            }
            throw new BusinessException("主订单执行" + "时，获取处理的平台失败", BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        byte[] responseData = processBusiness(requestData, "主订单执行", messageFactory, instructionPlatform);

        // Any success result returns 0 and anything else returns -1; the platform's response bytes
        // are only logged, never returned.
        if (HexUtil.isSuccess(responseData)) {
            if (logger != null) {
                logger.info(logTag, "主订单执行" + "时，处理完成");
            }
            return 0;
        }

        if (logger != null) {
            logger.info(logTag, "主订单执行时，处理失败,执行结果" + HexUtil.toHexString(responseData));
        }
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

        // This object is created before validation so that every success path returns an instance,
        // which may be empty, and never null.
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
        // Message 8842 must match the code passed to getPlatform below.
        Message2 message = messageFactory.createMessage(8842);

        try {
            // Each optional field is added only when it is present and non-empty. The operate type
            // is always set to APP_DELETE, so the same message shape also serves other operations.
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


        String instructionPlatform = businessHandler.getPlatform(8842);
        if (instructionPlatform == null) {
            if (logger != null) {
                logger.error(logTag, "卡上应用删除时时，获取处理的平台失败");
            }
            throw new BusinessException("卡上应用删除时时，获取处理的平台失败", BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        byte[] responseData = processBusiness(requestData, "卡上应用删除", messageFactory, instructionPlatform);

        if (HexUtil.isSuccess(responseData)) {
            // A success response of exactly two bytes carries no message body, so the empty
            // CardInfo2 is returned without parsing; longer responses are parsed for the
            // additional data field.
            if (responseData.length  == 2) {
                if (logger != null) {
                    logger.error(logTag, "卡上应用删除完成,平台没有返回删除的应用基本信息");
                }
                return cardInfo2;
            }

            MessageField fieldAdditionData = null;
            try {
                fieldAdditionData = messageFactory.parseResponse(responseData).getField(-76);
                if (fieldAdditionData != null && fieldAdditionData.getBytes() != null && fieldAdditionData.getBytes().length > 0) {
                    // The additional data is split into TLV elements, and each element fills at
                    // most one CardInfo2 field; when the same tag repeats, the later element
                    // overwrites the earlier one.
                    List<TlvParser.Tlv> tlvList = TlvParser.getInstance().parse(fieldAdditionData.getBytes(), 1);

                    if (tlvList != null && tlvList.size() > 0) {
                        for (TlvParser.Tlv element : tlvList) {
                            if (element != null) {
                                // Only the first tag byte is compared, so any multi-byte tag that
                                // starts with the same byte is treated the same way; tags that
                                // match none of the three checks are ignored.
                                if (0x0F == element.getTag()[0]) {
                                    cardInfo2.setAppNo(element.getValue());
                                }

                                if (0x28 == element.getTag()[0]) {
                                    // The value bytes are read as one integer status, so a value
                                    // of 00 01 sets status 1.
                                    cardInfo2.setAppStatus(Integer.valueOf(HexUtil.toInt(element.getValue())));
                                }

                                if (0x5F == element.getTag()[0]) {
                                    cardInfo2.setExtraInfo(HexUtil.toHexString(element.getValue()));
                                }
                            }
                        }
                    }
                }
                // This return runs after a successful parse even when the additional data field is
                // absent, so the caller gets a CardInfo2 with only the fields that were found.
                return cardInfo2;
            } catch (FMCommunicationMessageException e) {
                if (logger != null) {
                    logger.error(logTag, "卡上应用删除，解析平台响应数据的附加数据域出现异常：" + ExceptionUtil.getExceptionInfo(e));
                }
                businessHandler.handleException("卡上应用删除" + "，解析平台响应数据的附加数据域出现异常", BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            }
        } else {
            // A failed response of two bytes or fewer holds only the result code, so its hex form
            // is turned into the error message instead of being parsed.
            if (responseData.length <= 2) {
                if (logger != null) {
                    logger.error(logTag, "卡上应用删除，空中发卡平台处理失败，平台响应：" + HexUtil.toHexString(responseData));
                }
                businessHandler.handleException("卡上应用删除" + "，空中发卡失败", BusinessException.ErrorMessage.instance(HexUtil.toHexString(responseData)), false);
            } else {
                MessageField fieldAppData;
                try {
                    // The first two bytes are skipped because the body after them is parsed as
                    // message 8812; a five-byte response yields a three-byte body to parse.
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
        // This point is reached only on the failure paths or after a parse exception that
        // handleException did not throw; cardInfo2 is still empty there.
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

        // This stays STATUS_UNKNOW only when no processor exists for the given app type.
        EnumCardAppStatus appStatus = EnumCardAppStatus.STATUS_UNKNOW;

        if (logger != null) {
            logger.debug(logTag, "判断链接是否使用...");
        }

        // The handler is marked busy here and released by close() further down. The early return
        // for an unknown app type leaves this method before close() is called.
        if (apduHandler.isBusy()) {
            if (logger != null) {
                logger.warn(logTag, "获取卡的业务流程状态时，APDU处理器正忙");
            }
            businessHandler.handleException("获取卡的业务流程状态时，APDU处理器正忙", BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
            //将APDU处理器置为正在使用
            apduHandler.setBusy();
        }

        // The processor for the app type supplies the AID to select and reads the status
        // afterwards.
        CardAppProcessor appProcessor = BalanceCommandFactory.getInstance().getProcessor(appType);
        if (appProcessor == null) {
            if (logger != null) {
                logger.warn(logTag, "获取卡上应用当前状态时，传入的卡上应用类型无效");
            }

            return appStatus;
        }

        // A failed select means the applet is not on the card, which is reported as STATUS_NO_APP
        // and not as an error. A successful select defaults to STATUS_INSTALL in case getStatus
        // throws.
        if (apduHandler.select(appProcessor.getAid())) {
            appStatus = EnumCardAppStatus.STATUS_INSTALL;

            // The processor sends its APDUs through this handler, so it must be attached before
            // getStatus is called.
            appProcessor.setApduHandler(apduHandler);
            try {
                appStatus = appProcessor.getStatus();
            } catch (BusinessException e) {
                if (logger != null) {
                    logger.warn(logTag, "获取卡上应用当前状态时出现异常:" + ExceptionUtil.getExceptionInfo(e));
                }

                businessHandler.handleException("获取卡上应用当前状态失败", BusinessException.ErrorMessage.local_business_apdu_handler_null, true);
            }
        } else {
            appStatus = EnumCardAppStatus.STATUS_NO_APP;
        }

        if (logger != null) {
            logger.debug(logTag, "apduHandler.close()...");
        }
        apduHandler.close();

        return appStatus;

    }


}
