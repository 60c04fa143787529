/*
 * All values arrive through the constructor. The whole percent goes both into the inherited value,
 * which getPercent and getValue read, and into exactPercent as a float. count and exactPercent
 * remain public and mutable, while colour, label and type are fixed. getTitle ignores its context
 * and returns the label.
 */
package modules.lib.core.data.view.model;

import android.content.Context;

/**
 * A band of a counted distribution bar (heart-rate zones, stress levels): its colour and label,
 * the count written under it (the band's lower bound) and its width in percent.
 */
public class DistributeCountModel extends DistributeModel {

    public final int color;
    public final String label;
    public final int type;
    public int count;
    public float exactPercent;

    public DistributeCountModel(int color, String label, int type, int count, int percent) {
        this.color = color;
        this.label = label;
        this.type = type;
        this.count = count;
        this.exactPercent = percent;
        this.value = percent;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public String getTitle(Context context) {
        return label;
    }
}
