/*
 * Holds invoice pickup instructions and the QR code bytes for the pickup voucher, decoded from a
 * protocol message field. fromTag rejects a null or childless field with a warning and a null
 * result. It then reads id 17 as raw bytes and id 66 as text.
 */
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.protocol.tag.MessageField;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.common.HexUtil;
import cn.com.melrevik.util.log.Logger2;
import cn.com.melrevik.util.log.LoggerFactory;

/**
 * 发票领取说明对象</br>
 */
public class ReceiptCertificate {
    
    /**
     * 领取说明字符串
     */
    private String text;
    
    /**
     * 发票领取凭证二维码数据
     */
    private byte[] data;
    
    /** 
     * <p>Tag生成发票领取凭证信息</p>
     */
    public static ReceiptCertificate fromTag(MessageField tag) throws FMCommunicationMessageException {
        // A null logger only suppresses the warning; the method still returns null.
        Logger2 logger = LoggerFactory.getInstance().getLog();
        if (tag == null) {
            if (logger != null) logger.warn(BusinessOrder.class.getName(), "Tag生成发票领取凭证信息时，Tag对象为空");
            return null;
        }
        MessageField[] children = tag.getChildren();
        if (children == null || children.length < 1) {
        	if (logger != null) logger.warn(BusinessOrder.class.getName(), "Tag生成发票领取凭证信息时，Tag子项为空");
            return null;
        }
        ReceiptCertificate cert = new ReceiptCertificate();
        for (MessageField child : children) {
            switch (child.getId()) {
            case 17:// 发票领取凭证二维码
                // The bytes are stored as received, without decoding.
                cert.setData(child.getBytesValue());
                break;
            case 66:// 发票领取说明
                // The text is read as bytes and decoded with HexUtil.bytesToString instead of
                // getStringValue, so that helper decides the character decoding.
                cert.setText(HexUtil.bytesToString(child.getBytesValue()));
                break;
            }
        }
        return cert;
    }


    /** 
     * <p>set领取说明字符串</p>
     */
    public void setText(String text) {
        this.text = text;
    }


    /** 
     * <p>get领取说明字符串</p>
     */
    public String getText() {
        return text;
    }


    /** 
     * <p>set发票领取凭证二维码数据</p>
     */
    public void setData(byte[] data) {
        this.data = data;
    }


    /** 
     * <p>get发票领取凭证二维码数据</p>
     */
    public byte[] getData() {
        return data;
    }
}
