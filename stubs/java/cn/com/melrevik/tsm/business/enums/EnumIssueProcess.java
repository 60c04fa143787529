/*
 * Stand-in for EnumIssueProcess of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.tsm.business.enums;

public enum EnumIssueProcess {
    DOWNLOAD(1),
    INSTALL(2),
    PERSONALIZE(3),
    ACTIVATE(4);

    private final int id;

    EnumIssueProcess(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static EnumIssueProcess instance(int id) {
        for (EnumIssueProcess value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }
}
