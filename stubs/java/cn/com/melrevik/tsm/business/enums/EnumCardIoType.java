/*
 * Stand-in for EnumCardIoType of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.tsm.business.enums;

public enum EnumCardIoType {
    CONSUME(1),
    RECHARGE(2);

    private final int id;

    EnumCardIoType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
