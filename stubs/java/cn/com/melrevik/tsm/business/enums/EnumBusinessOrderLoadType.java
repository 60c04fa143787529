/*
 * Stand-in for EnumBusinessOrderLoadType of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.tsm.business.enums;

public enum EnumBusinessOrderLoadType {
    ISSUE(1),
    RECHARGE(2);

    private final int id;

    EnumBusinessOrderLoadType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static EnumBusinessOrderLoadType getBusinessOrderLoadType4ID(int id) {
        for (EnumBusinessOrderLoadType value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }
}
