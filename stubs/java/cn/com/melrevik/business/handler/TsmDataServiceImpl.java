/*
 * Stand-in for the transaction message service of the transit operator's business SDK (not
 * available). The operator's message keys and formats behind it cannot be had: every call fails
 * with "query server failed".
 */
package cn.com.melrevik.business.handler;

import cn.com.melrevik.card.service.TsmDataService;
import cn.com.melrevik.tsm.business.bean.AppFileInfo;
import cn.com.melrevik.tsm.business.bean.CardRecord;
import cn.com.melrevik.tsm.business.bean.KeyInfo;
import cn.com.melrevik.tsm.business.bean.OrderResult;
import cn.com.melrevik.tsm.business.bean.PromotionInfo;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import java.util.List;

public class TsmDataServiceImpl implements TsmDataService {

    public TsmDataServiceImpl(BusinessProcessor core) {
    }

    private BusinessException unavailable(String call) {
        return new BusinessException(call + ": the operator's business service is not available",
                BusinessException.ErrorMessage.local_app_query_server_fail);
    }

    @Override
    public KeyInfo queryKeyInfo(int orderType, String jsonKeyFileInfos) throws BusinessException {
        throw unavailable("queryKeyInfo");
    }

    @Override
    public AppFileInfo queryAppFile(int orderType, int appFileType) throws BusinessException {
        throw unavailable("queryAppFile");
    }

    @Override
    public int verifySignature(byte[] commandBuffer, byte[] responseBuffer) throws BusinessException {
        throw unavailable("verifySignature");
    }

    @Override
    public OrderResult parseCardInfo(byte[] buffer) throws BusinessException {
        throw unavailable("parseCardInfo");
    }

    @Override
    public OrderResult executeCardIo(byte[] transactBuffer, byte[] resultBuffer, byte[] cardNo, EnumCardIoType ioType) throws BusinessException {
        throw unavailable("executeCardIo");
    }

    @Override
    public List<CardRecord> queryRecords(byte[] cardno, byte nextRecord, int readCount) throws BusinessException {
        throw unavailable("queryRecords");
    }

    @Override
    public List<CardRecord> queryRecordsPaged(byte[] cardno, byte[] preRecord, int readCount, int maxCount) throws BusinessException {
        throw unavailable("queryRecordsPaged");
    }

    @Override
    public CardRecord readRecord(byte[] cardno, byte[] seq) throws BusinessException {
        throw unavailable("readRecord");
    }

    @Override
    public List<PromotionInfo> listCardTypes() throws BusinessException {
        throw unavailable("listCardTypes");
    }
}
