/*
 * Describes one order item: its raw bytes, final status, type and quantity, all set and read
 * through plain accessors with no checks.
 */
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;

/**
 * <p>订单子项</p>
 */
public class OrderItem {
	
	private byte[] data;//订单原始数据
	private EnumOrderStatus status;//订单最终状态
	private EnumBusinessOrderType type;//订单|指令对象类型
	/**
	 * Stays 0 until setQuantity is called; there is no range check, so negative values are kept as
	 * given.
	 */
	private int quantity;
	
	
	/**
	 * <p>设置订单数量</p>
	 */
	public void setQuantity(int quantity){
		this.quantity = quantity;
	}
	
	/**
	 * <p>获取订单数量</p>
	 */
	public int getQuantity(){
		return this.quantity;
	}
	
    /**
     * <p>set 订单|指令对象类型</p>
     */
    public void setType(EnumBusinessOrderType type) {
        this.type = type;
    }
    
    
    /**
     * <p>set 订单|指令最终状态</p>
     */
    public void setStatus(EnumOrderStatus status) {
        this.status = status;
    }
    
    /**
     * <p>set 订单|指令原始数据</p>
     */
    public void setData(byte[] data) {
        // The array is kept by reference, so later changes by the caller show through getData.
        this.data = data;
    }
    
    /**
     * <p>return订单|指令原始数据</p>
     */
    public byte[] getData() {
        return this.data;
    }
    
    /**
     * <p>return订单|指令对象状态</p>
     */
    public EnumOrderStatus getStatus() {
        return this.status;
    }
    
    /**
     * <p>return订单|指令对象类型</p>
     */
    public EnumBusinessOrderType getType() {
        return this.type;
    }

}
