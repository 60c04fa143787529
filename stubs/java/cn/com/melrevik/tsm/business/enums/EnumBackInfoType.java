/*
 * Stand-in for EnumBackInfoType of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.tsm.business.enums;

public enum EnumBackInfoType {
    SUGGESTION(1),
    COMPLAINT(2);

    private final int id;

    EnumBackInfoType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static EnumBackInfoType instance(int id) {
        for (EnumBackInfoType value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }
}
