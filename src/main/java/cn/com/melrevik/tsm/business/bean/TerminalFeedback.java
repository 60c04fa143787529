/*
 * Models feedback raised by a terminal (title, content, attachments, time, contact details, reply,
 * type and handling status) and decodes it from a protocol message field. fromTag returns null,
 * with an optional warning, when the field or its children are missing, then passes each child by
 * id to a setter. It reads only seven ids: content, title, image data, reply, attachment, status
 * and type. Time, phone, email and remark are never set by fromTag and stay null unless a caller
 * sets them.
 */
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.protocol.tag.MessageField;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.enums.EnumBackInfoType;
import cn.com.melrevik.util.log.Logger2;
import cn.com.melrevik.util.log.LoggerFactory;

/**
 * <p>
 * 终端产生的反馈信息<br>
 * </p>
 */
public class TerminalFeedback {
    private String title; // 标题
    private String content; // 内容
    private byte[] attachment = null; // 附件
    private String time; // 反馈时间
    private String phone = null; // 电话
    private String email; // 邮箱
    private String reply = null; // 处理结果/回复
    private EnumBackInfoType type = null; // 反馈类型

    private String remark = null; // 备注
    
    /**
     * Filled from child id 85, separately from the general attachment, which comes from id 81.
     */
    private byte[] imageData;
    
    /**
     * Read as a plain int from id 82 and 0 by default; the value is not checked against any list
     * of allowed values.
     */
    private int status;//反馈处理状态

    public String getRemark() {
        return remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    
    public void setType(EnumBackInfoType type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAttachment(byte[] attachment) {
        this.attachment = attachment;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public String getTitle() {
        return title;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public byte[] getAttachment() {
        return attachment;
    }

    public EnumBackInfoType getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }
    
    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }
    
    /**
     * <p>
     * tag 转换成 反馈信息对象
     * </p>
     */
    public static TerminalFeedback fromTag(MessageField tag) throws FMCommunicationMessageException {
        // getLog may return null; then the warnings are skipped, but the method still returns
        // null.
        Logger2 logger = LoggerFactory.getInstance().getLog();
        if (tag == null) {
            if (logger != null) logger.warn(BusinessOrder.class.getName(), " 转换Tag对象到反馈信息时，Tag对象为空");
            return null;
        }
        MessageField[] children = tag.getChildren();
        if (children == null || children.length < 1) {
        	if (logger != null) logger.warn(BusinessOrder.class.getName(), " 转换Tag对象到反馈信息时，Tag对象为空");
            return null;
        }
        TerminalFeedback feedback = new TerminalFeedback();
        // A repeated id keeps the last value, and unlisted ids are ignored. For example, a field
        // with only ids 19 and 20 yields a title and content, with every other member at its
        // default.
        for (MessageField child : children) {
            switch (child.getId()) {
            case 20: // 反馈内容
                feedback.setContent(child.getStringValue());
                break;
            case 19: // 反馈标题
                feedback.setTitle(child.getStringValue());
                break;
            case 85:// 图片附件数据
                feedback.setImageData(child.getBytesValue());
                break;
            case 65:
                feedback.setReply(child.getStringValue());
                break;
            case 81://  附件
                feedback.setAttachment(child.getBytesValue());
                break;
            case 82:
                feedback.setStatus(child.getIntValue());
                break;
            case 67:
                // The int goes through EnumBackInfoType.instance, and that method decides the
                // result for an id it does not know.
                feedback.setType(EnumBackInfoType.instance(child.getIntValue()));
                break;
            }
        }
        return feedback;
    }
}
