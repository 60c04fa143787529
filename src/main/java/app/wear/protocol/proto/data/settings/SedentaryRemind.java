package app.wear.protocol.proto.data.settings;

import app.wear.protocol.proto.data.common.TimeOfDay;

/**
 * Sedentary reminder as the settings screens show it: on/off, the reminder window and whether
 * the midday rest is excluded.
 */
public class SedentaryRemind {
    public boolean enable;
    public TimeOfDay start;
    public TimeOfDay end;
    public boolean middayRestEnable;
}
