/*
 * Groups batch order items under a batch number and keeps them in insertion order in a list.
 */
package cn.com.melrevik.tsm.business.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>批量订单组</p>
 */
public class OrderGroup {
    
    private String name;//批次号
    
    private List<OrderItem> items = new ArrayList<>(); // 批量订单列表
    
    /** 
     * <p>添加批量订单</p>
     */
    public void addItem(OrderItem item) {
        // Null items are not rejected and will show up in getItems.
        items.add(item);
    }
    
    /** 
     * <p>set批次号</p>
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /** 
     * <p>返回批量订单组</p>
     */
    public OrderItem[] getItems() {
        // Builds a new array on each call, so changes to it do not alter the group's list.
        return items.toArray(new OrderItem[0]);
    }
    
    /** 
     * <p>return批次号</p>
     */
    public String getName() {
        return this.name;
    }
}
