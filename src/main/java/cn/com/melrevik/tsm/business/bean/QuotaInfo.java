/*
 * Reads a user's quota figures (overall limit, daily limit, remaining amount and used amount) out
 * of a protocol message field. fromTag returns null with a warning for a null field or an empty
 * child list. Otherwise it maps four child ids to int setters, and the getters expose the result.
 */
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.protocol.tag.MessageField;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.util.log.Logger2;
import cn.com.melrevik.util.log.LoggerFactory;

/**
 * 用户额度信息</br>
 */
public class QuotaInfo {
    
    /**
     * All four amounts are plain ints that default to 0, so to a caller an absent child looks the
     * same as a zero amount.
     */
    private int limit;//额度限制
    private int daily;//每日限额
    private int remaining;//额度余额
    private int used;//已使用额度
    
    /**
     * <p>Tag生成额度信息</p>
     */
    public static QuotaInfo fromTag(MessageField tag) throws FMCommunicationMessageException {
        // Logging is optional: a null logger skips the warning, but null is still returned.
        Logger2 logger = LoggerFactory.getInstance().getLog();
        if (tag == null) {
            if (logger != null) logger.warn(QuotaInfo.class.getName(), "Tag生成额度信息时，Tag对象为空");
            return null;
        }
        MessageField[] children = tag.getChildren();
        if (children == null || children.length < 1) {
        	if (logger != null) logger.warn(BusinessOrder.class.getName(), "Tag生成额度信息时，Tag子项为空");
            return null;
        }
        QuotaInfo info = new QuotaInfo();
        for (MessageField child : children) {
            // Negative ids such as -116 and -107 are matched like positive ones. No relation among
            // the four values, such as remaining plus used equalling limit, is checked here.
            switch (child.getId()) {
            case 90:// 额度限制
                info.setLimit(child.getIntValue());
                break;
            case 91:// 每日限额
                info.setDaily(child.getIntValue());
                break;
            case -116:// 额度余额
                info.setRemaining(child.getIntValue());
                break;
            case -107:// 已用额度
                info.setUsed(child.getIntValue());
                break;
            }
        }
        return info;
    }

    /** 
     * <p>已用额度</p>
     */
    public int getUsed() {
        return used;
    }

    /** 
     * <p>设置 已用额度</p>
     */
    public void setUsed(int used) {
        this.used = used;
    }

    /** 
     * <p>返回 额度余额</p>
     */
    public int getRemaining() {
        return remaining;
    }

    /** 
     * <p>设置 额度余额</p>
     */
    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    /** 
     * <p>返回 额度限制</p>
     */
    public int getLimit() {
        return limit;
    }

    /** 
     * <p>设置 额度限制</p>
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** 
     * <p>返回  每日限额</p>
     */
    public int getDaily() {
        return daily;
    }

    /** 
     * <p>设置  每日限额</p>
     */
    public void setDaily(int daily) {
        this.daily = daily;
    }
}
