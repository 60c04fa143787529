/*
 * Stand-in for EnumUserPlatformType of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.tsm.business.enums;

public enum EnumUserPlatformType {
    PHONE(1),
    WEB(2);

    private final int id;

    EnumUserPlatformType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
