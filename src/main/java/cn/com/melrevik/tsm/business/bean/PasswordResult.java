/*
 * Builds a password prompt, made of hint text and a maximum input length, from a protocol message
 * field. fromTag logs a warning and returns null when the field or its children are missing;
 * otherwise it maps child id 36 to the length and id 4 to the hint, and ignores all other ids.
 */
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.protocol.tag.MessageField;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.util.log.Logger2;
import cn.com.melrevik.util.log.LoggerFactory;

/**
 * 密码提示信息对象</br>
 */
public class PasswordResult {
    private String hint; // 密码提示（提示用户输入密码）
    private int length; // 密码最大长度
    
    
    
    /**
     * <p>转换Tag对象到密码提示消息对象</p>
     */
    public static PasswordResult fromTag(MessageField tag) throws FMCommunicationMessageException {
        // The logger may be null, so each warn call is guarded and the conversion goes on without
        // logging.
        Logger2 logger = LoggerFactory.getInstance().getLog();
        if (tag == null) {
            if (logger != null) logger.warn(BusinessOrder.class.getName(), " 转换Tag对象到密码提示信息对象时，Tag对象为空");
            return null;
        }
        MessageField[] children = tag.getChildren();
        if (children == null || children.length < 1) {
        	if (logger != null) logger.warn(BusinessOrder.class.getName(), " 转换Tag对象到密码提示信息对象时，Tag对象为空");
            return null;
        }
        PasswordResult result = new PasswordResult();
        // A repeated id keeps the last value; a field with no id-36 child leaves length at 0.
        for (MessageField child : children) {
            switch (child.getId()) {
            case 36:// 输入限制长度
                result.setLength(child.getIntValue());
                break;
            case 4://  提示文本
                result.setHint(child.getStringValue());
                break;
            }
        }
        return result;
    }


    /** 
     * <p>返回  密码最大长度</p>
     */
    public int getLength() {
        return length;
    }

    /** 
     * <p>设置 密码最大长度</p>
     */
    public void setLength(int maxLength) {
        // The parameter is named maxLength but is stored in length; no bound is checked.
        this.length = maxLength;
    }

    /** 
     * <p>设置 密码提示（提示用户输入密码）</p>
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /** 
     * <p>返回 密码提示（提示用户输入密码）</p>
     */
    public String getHint() {
        return hint;
    }
}
