/*
 * Decodes an order response field into a status, returned data, serial number, remark, load type,
 * record count and two nested order lists. fromTag scans the top-level children once and maps each
 * id to a setter. Ids 27 and 100 are containers: their own children go to BusinessOrder.fromTag
 * and BusinessOrder2.fromTag. The lists start empty, grow only through addOrder and addItem, and
 * the getters return them as new arrays.
 */
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.protocol.tag.MessageField;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.common.HexUtil;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderLoadType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单响应结果对象</br>
 */
public class OrderResult {
    
    private EnumOrderStatus status; // 订单最终状态
    private byte[] data; // 返回数据
    private String ticketNo; // 交易流水号
    private String remark; // 附加信息
    private EnumBusinessOrderLoadType loadType; // 订单加载方式
    /**
     * Created up front, so getOrders returns an empty array when no id-27 child arrived.
     */
    private List<BusinessOrder> orders = new ArrayList<>(); // 普通订单列表
    private List<BusinessOrder2> items = new ArrayList<>(); // 订单组子订单列表
    
    private int count;// 查询 订单/消息 返回的记录条目总数
    
    /**
     * <p>tag生成订单结果对象</p>
     */
    public static OrderResult fromTag(MessageField tag) throws FMCommunicationMessageException {
        // A null field or a field with no children gives null, not an empty result.
        if (tag == null) return null;
        MessageField[] children = tag.getChildren();
        if (children == null || children.length < 1) return null;
        OrderResult result = new OrderResult();
        // When an id repeats, the single-value fields keep the last value, but ids 27 and 100
        // append; for example, two id-27 children merge into one orders list.
        for (MessageField child : children) {
            switch (child.getId()) {
            case 21:
                // The int value goes through EnumOrderStatus.getOrderStatus4ID, and that method
                // decides the result for an id it does not know.
                result.setStatus(EnumOrderStatus.getOrderStatus4ID(child.getIntValue()));
                break;
            case 105:
                result.setData(child.getBytesValue());
                break;
            case 16:
                // Unlike the other numeric ids, id 16 is read as raw bytes and converted with
                // HexUtil.bytesToInt instead of getIntValue.
                result.setCount(HexUtil.bytesToInt(child.getBytesValue()));
                break;
            case 20:
                result.setRemark(child.getStringValue());
                break;
            case -55:
                result.setLoadType(EnumBusinessOrderLoadType.getBusinessOrderLoadType4ID(child.getIntValue()));
                break;
            case 19:
                result.setTicketNo(child.getStringValue());
                break;
            case 27://  订单列表
                // subChildren is declared here and reused by case 100. Each nested child is
                // converted on its own, and children that convert to null are skipped, so one
                // empty entry does not drop the rest.
                MessageField[] subChildren = child.getChildren();
                if (subChildren != null && subChildren.length > 0) {
                    for (MessageField subChild : subChildren) {
                        BusinessOrder order = BusinessOrder.fromTag(subChild);
                        if (order != null) {
                            result.addOrder(order);
                        }
                    }
                }
                break;
            case 100://  订单组列表
                subChildren = child.getChildren();
                if (subChildren != null && subChildren.length > 0) {
                    for (MessageField subChild : subChildren) {
                        BusinessOrder2 item = BusinessOrder2.fromTag(subChild);//生成子订单对象
                        if (item != null) result.addItem(item);
                    }
                }
                break;
            }
        }
        return result;
    }
    
    /** 
     * <p>添加订单对象</p>
     */
    public void addOrder(BusinessOrder order) {
        // Null orders are dropped without notice, so the list never holds null.
        if (order != null) {
            orders.add(order);
        }
    }
    
    /** 
     * <p>添加订单子项</p>
     */
    public void addItem(BusinessOrder2 item) {
        // Applies the same null filter as addOrder, for the group sub-order list.
        if (item != null) {
            items.add(item);
        }
    }
    
    /** 
     * <p>设置订单加载方式</p>
     */
    public void setLoadType(EnumBusinessOrderLoadType loadType) {
        this.loadType = loadType;
    }


    /** 
     * <p>返回 订单最终状态</p>
     */
    public EnumOrderStatus getStatus() {
        return status;
    }

    /** 
     * <p>设置 订单最终状态</p>
     */
    public void setStatus(EnumOrderStatus status) {
        this.status = status;
    }

    /** 
     * <p>返回 返回数据</p>
     */
    public byte[] getData() {
        return data;
    }

    /** 
     * <p>设置 返回数据</p>
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /** 
     * <p>返回 订单附加信息</p>
     */
    public String getRemark() {
        return remark;
    }

    /** 
     * <p>设置 订单附加信息</p>
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** 
     * <p>返回 普通订单对象列表</p>
     */
    public BusinessOrder[] getOrders() {
        // Returns a new array on each call; editing it leaves the internal list unchanged.
        return orders.toArray(new BusinessOrder[0]);
    }

    /** 
     * <p>返回 订单组子订单列表</p>
     */
    public BusinessOrder2[] getItems() {
        return items.toArray(new BusinessOrder2[0]);
    }

    /** 
     * <p>返回 订单加载方式</p>
     */
    public EnumBusinessOrderLoadType getLoadType() {
        return loadType;
    }

    /** 
     * <p>返回 交易流水号</p>
     */
    public String getTicketNo() {
        return ticketNo;
    }

    /** 
     * <p>设置 交易流水号</p>
     */
    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    /** 
     * <p>set Count</p>
     */
    public void setCount(int count) {
        this.count = count;
    }

    /** 
     * <p>get Count</p>
     */
    public int getCount() {
        return count;
    }
}
