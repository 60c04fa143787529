/*
 * Plain public-field holder for an on/off flag, a workSt..workEd range and a list of MiddayRest
 * windows, each window with its own flag and start/stop. toString prints all of them, and the list
 * prints through each MiddayRest.toString.
 */
package com.xiaomi.wearable.app.setting.settingitem;

import java.util.List;

public class SedentaryConfig {
    public boolean enable;
    public List<MiddayRest> middayRest;
    public int workEd;
    public int workSt;

    public static class MiddayRest {
        public boolean enable;
        public int start;
        public int stop;

        public String toString() {
            return "MiddayRest{enable=" + this.enable + ", start=" + this.start + ", stop=" + this.stop + '}';
        }
    }

    public String toString() {
        return "SedentaryConfig{enable=" + this.enable + ", workSt=" + this.workSt + ", workEd=" + this.workEd + ", middayRest=" + this.middayRest + '}';
    }
}
