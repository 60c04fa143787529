/*
 * Stand-in for EnumAppManageOperateType of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.tsm.business.enums;

public enum EnumAppManageOperateType {
    APP_LOCK(1),
    APP_UNLOCK(2),
    APP_DELETE(3),
    APP_MOVE(4);

    private final int id;

    EnumAppManageOperateType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
