/*
 * Converts a protocol message field into a user promotion entry with code, name and detail
 * strings. fromTag guards against a null field and an empty child list by warning through the
 * optional logger and returning null. It then passes each child, by id, to one of three setters.
 */
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.protocol.tag.MessageField;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.util.log.Logger2;
import cn.com.melrevik.util.log.LoggerFactory;

public class PromotionInfo {
    private String code;// 编码
    private String name;// 名称
    private String detail;//详情

    
    /**
     * <p>转换Tag对象用户促销信息</p>
     */
    public static PromotionInfo fromTag(MessageField tag) throws FMCommunicationMessageException {
        // getLog may return null, so every warn call is wrapped in a null check.
        Logger2 logger = LoggerFactory.getInstance().getLog();
        if (tag == null) {
            if (logger != null) logger.warn(BusinessOrder.class.getName(), "转换Tag对象用户促销信息时，Tag对象为空");
            return null;
        }
        MessageField[] children = tag.getChildren();
        if (children == null || children.length < 1) {
        	if (logger != null) logger.warn(BusinessOrder.class.getName(), " 转换Tag对象到用户促销信息时，Tag子对象为空");
            return null;
        }
        PromotionInfo result = new PromotionInfo();
        // Ids 50, 52 and -56 fill code, name and detail; any other id is skipped. A missing id
        // leaves its field null; for example, a field with only id 50 yields a result whose name
        // and detail are null.
        for (MessageField child : children) {
            switch (child.getId()) {
            case 50:// 编码
                result.setCode(child.getStringValue());
                break;
            case 52:// 名称
                result.setName(child.getStringValue());
                break;
            case -56://  详情
                result.setDetail(child.getStringValue());
                break;
            }
        }
        return result;
    }

    
    /** 
     * <p>return详情</p>
     */
    public String getDetail() {
        return detail;
    }

    /** 
     * <p>set详情</p>
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /** 
     * <p>return名称</p>
     */
    public String getName() {
        return name;
    }

    /** 
     * <p>set名称</p>
     */
    public void setName(String name) {
        this.name = name;
    }

    /** 
     * <p>return编码</p>
     */
    public String getCode() {
        return code;
    }

    /** 
     * <p>set编码</p>
     */
    public void setCode(String code) {
        this.code = code;
    }
}
