/*
 * Stand-in for EnumCardAppType of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.tsm.business.enums;

public enum EnumCardAppType {
    SH_TRANSPORT(1),
    BJ_TRANSPORT(2),
    LNT_TRANSPORT(3);

    private final int id;

    EnumCardAppType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
