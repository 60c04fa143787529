/*
 * Stand-in for EnumOrderStatus of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.tsm.business.enums;

public enum EnumOrderStatus {
    UNPAID(1),
    PAID(2),
    PROCESSING(3),
    SUCCESS(4),
    FAILED(5),
    REFUND(6);

    private final int id;

    EnumOrderStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static EnumOrderStatus getOrderStatus4ID(int id) {
        for (EnumOrderStatus value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }
}
