package unnamed;

import java.util.ArrayList;

/**
 * The band's display and behaviour settings as it reports them (MiBandProtocol.getSettings):
 * seven on/off flags, three modes, two values and the per-item on/off list.
 */
public class DeviceSettings {
    public boolean firstFlag, secondFlag, thirdFlag, fourthFlag, fifthFlag, sixthFlag, seventhFlag;
    public int firstMode, secondMode, thirdMode;
    public int firstValue, secondValue;
    public ArrayList<ItemSetting> items = new ArrayList<>();

    /** One item of the band's list (its type) and whether it is shown. */
    public static class ItemSetting {
        public final int type;
        public final boolean enabled;

        public ItemSetting(int type, boolean enabled) {
            this.type = type;
            this.enabled = enabled;
        }

        @Override
        public String toString() {
            return type + (enabled ? "+" : "-");
        }
    }

    public void setFirstFlag(boolean v) { firstFlag = v; }
    public void setSecondFlag(boolean v) { secondFlag = v; }
    public void setThirdFlag(boolean v) { thirdFlag = v; }
    public void setFourthFlag(boolean v) { fourthFlag = v; }
    public void setFifthFlag(boolean v) { fifthFlag = v; }
    public void setSixthFlag(boolean v) { sixthFlag = v; }
    public void setSeventhFlag(boolean v) { seventhFlag = v; }
    public void setFirstMode(int v) { firstMode = v; }
    public void setSecondMode(int v) { secondMode = v; }
    public void setThirdMode(int v) { thirdMode = v; }
    public void setFirstValue(int v) { firstValue = v; }
    public void setSecondValue(int v) { secondValue = v; }
    public void setItems(ArrayList<ItemSetting> items) { this.items = items; }

    @Override
    public String toString() {
        return "DeviceSettings{flags=" + firstFlag + "," + secondFlag + "," + thirdFlag + "," + fourthFlag + ","
                + fifthFlag + "," + sixthFlag + "," + seventhFlag + ", modes=" + firstMode + "," + secondMode + ","
                + thirdMode + ", values=" + firstValue + "," + secondValue + ", items=" + items + "}";
    }
}
