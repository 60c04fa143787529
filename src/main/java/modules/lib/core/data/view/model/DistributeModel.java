/*
 * getPercent and getValue both return the inherited value, and getLabel defers to getTitle, so a
 * subclass supplies its text through getTitle.
 */
package modules.lib.core.data.view.model;

import app.ui.model.SectionItem;

/**
 * A share of a distribution bar: value is its percentage of the whole.
 */
public abstract class DistributeModel extends SectionItem {

    public int getPercent() {
        return value;
    }

    public int getValue() {
        return value;
    }

    public String getLabel(android.content.Context context) {
        return getTitle(context);
    }
}
