/*
 * Wraps the reply to a single order status request: a status, raw data and a text message, set and
 * read through plain accessors with no parsing or checks.
 */
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;

/**
 * 单个订单状态请求响应结果封装</br>
 */
public class OrderStatusInfo {
    
    private EnumOrderStatus status; // 订单状态
    
    private byte[] data;//返回数据
    
    private String message; // 消息文本信息

    /** 
     * <p> 设置订单状态</p>
     */
    public void setStatus(EnumOrderStatus status) {
        this.status = status;
    }

    /** 
     * <p> 设置消息文本信息</p>
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /** 
     * <p>设置响应数据</p>
     */
    public void setData(byte[] data) {
        this.data = data;
    }
    
    /** 
     * <p>返回原始响应数据</p>
     */
    public byte[] getData() {
        // Returns the stored array itself, so changes made by the caller reach this object.
        return this.data;
    }

    /** 
     * <p>返回 订单状态</p>
     */
    public EnumOrderStatus getStatus() {
        return status;
    }
    
   

    /** 
     * <p>返回  消息文本信息</p>
     */
    public String getMessage() {
        return message;
    }
}
