/*
 * Stand-in for EnumResultsSortType of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.tsm.business.enums;

public enum EnumResultsSortType {
    ASC(1),
    DESC(2);

    private final int id;

    EnumResultsSortType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
