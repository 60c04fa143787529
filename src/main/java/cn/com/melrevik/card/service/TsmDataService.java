package cn.com.melrevik.card.service;

import cn.com.melrevik.tsm.business.bean.AppFileInfo;
import cn.com.melrevik.tsm.business.bean.CardRecord;
import cn.com.melrevik.tsm.business.bean.KeyInfo;
import cn.com.melrevik.tsm.business.bean.OrderResult;
import cn.com.melrevik.tsm.business.bean.PromotionInfo;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;
import cn.com.melrevik.tsm.business.exception.BusinessException;

import java.util.List;

/**
 * TSM交易报文构造和解析接口
 *
 */
public interface TsmDataService {
    /**
     * 解析返回的密钥信息
     */
    KeyInfo queryKeyInfo(int orderType, String jsonKeyFileInfos)
            throws BusinessException;

    /**
     * 解析返回的卡内文件信息
     */
    AppFileInfo queryAppFile(int orderType,
                                  int appFileType) throws BusinessException;

    /**
     * 验证联机延迟报文
     *
     * @param commandBuffer   收到的Command
     * @param responseBuffer  卡片接收到Command后返回的返回值
     * @throws BusinessException
     */
    int verifySignature(byte[] commandBuffer, byte[] responseBuffer)
            throws BusinessException;

    /**
     * 解析加密的联机延迟报文
     *
     * @param buffer 加密的联机延迟报文
     * @throws BusinessException
     */
    OrderResult parseCardInfo(byte[] buffer) throws BusinessException;

    /**
     * 执行脱机交易
     *
     * @param ioType         交易类型
     * @param transactBuffer 交易指令
     * @throws BusinessException
     */
    OrderResult executeCardIo(byte[] transactBuffer, byte[] resultBuffer,
                                            byte[] cardNo, EnumCardIoType ioType)
            throws BusinessException;

    /**
     * 查询卡内交易记录
     *
     * @param cardno     卡号
     */
    List<CardRecord> queryRecords(byte[] cardno, byte nextRecord,
                                           int readCount) throws BusinessException;

    /**
     * 查询卡内交易记录
     *
     * @param cardno    卡号
     */
    List<CardRecord> queryRecordsPaged(byte[] cardno, byte[] preRecord,
                                                int readCount, int maxCount) throws BusinessException;
    /**
     * 读取单条卡内交易记录
     *
     * @param cardno 卡号
     */
    CardRecord readRecord(byte[] cardno, byte[] seq) throws BusinessException;

    /**
     * 查询充值/购货圈存优惠信息
     */
    List<PromotionInfo> listCardTypes()
            throws BusinessException;
}
