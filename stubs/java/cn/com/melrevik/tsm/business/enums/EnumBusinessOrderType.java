/*
 * Stand-in for EnumBusinessOrderType of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.tsm.business.enums;

public enum EnumBusinessOrderType {
    ISSUE(1),
    RECHARGE(2),
    ISSUE_RECHARGE(3);

    private final int id;

    EnumBusinessOrderType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
