/*
 * Stand-in for EnumCardBusinessOpType of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.tsm.business.enums;

public enum EnumCardBusinessOpType {
    SUBSCRIBE(1),
    UNSUBSCRIBE(2);

    private final int id;

    EnumCardBusinessOpType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
