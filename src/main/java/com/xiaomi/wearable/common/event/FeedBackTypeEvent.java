/*
 * Message event holding a main and a sub feedback tag, each as an id plus a name, and building a
 * combined label from the names.
 */
package com.xiaomi.wearable.common.event;

public class FeedBackTypeEvent implements MessageEvent {
    private String mainTagName;
    private int subTagID;
    private String subTagName;
    private int mainTagID;


    public FeedBackTypeEvent(int mainTagId, String mainTagName, int subTagId, String subTagName) {
        mainTagID = mainTagId;
        subTagID = subTagId;
        this.mainTagName = mainTagName;
        this.subTagName = subTagName;
    }

    public int getMainTagID() {
        return mainTagID;
    }

    /**
     * Joins the names with a hyphen, e.g. main "A" and sub "B" give "A-B"; a null sub name yields
     * the main name alone.
     */
    public String getSelectedTypeString() {
        return subTagName == null ? mainTagName : (mainTagName + "-" + subTagName);
    }

    public int getSubTagID() {
        return subTagID;
    }


}
