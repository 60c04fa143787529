/*
 * Stand-in for EnumCardAppStatus of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.tsm.business.enums;

public enum EnumCardAppStatus {
    STATUS_NO_APP(1),
    STATUS_INSTALL(2),
    STATUS_PERSONALIZED(3),
    STATUS_ACTIVATE(4),
    STATUS_LOCKED(5),
    STATUS_UNKNOW(6);

    private final int id;

    EnumCardAppStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static EnumCardAppStatus instance(int id) {
        for (EnumCardAppStatus value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }
}
