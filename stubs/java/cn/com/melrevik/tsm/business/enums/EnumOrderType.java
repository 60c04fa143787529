/*
 * Stand-in for EnumOrderType of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.tsm.business.enums;

public enum EnumOrderType {
    ISSUE(1),
    RECHARGE(2);

    private final int id;

    EnumOrderType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
