/*
 * MarkableItem row whose getValue, getSummary and getColor delegate to getValueText,
 * getPercentText and getTypeId, so subclasses override those to fill the row.
 */
package app.ui.model;

import android.content.Context;

import module.shared.wear.data.display.item.MarkableItem;

/**
 * A row of a section list (distribution rows): its colour, title, value text and summary. The
 * colour is the type id unless a row says otherwise, the summary its percentage text.
 */
public abstract class SectionItem extends MarkableItem {

    protected int sortKey;

    /**
     * Default 0, which getColor also returns unless a subclass overrides either method.
     */
    public int getTypeId() {
        return 0;
    }

    public int getSortKey() {
        return sortKey;
    }

    public abstract String getTitle(Context context);

    public String getValueText(Context context) {
        return null;
    }

    public String getPercentText(Context context) {
        return null;
    }

    public int getColor() {
        return getTypeId();
    }

    public String getValue(Context context) {
        return getValueText(context);
    }

    public String getSummary(Context context) {
        return getPercentText(context);
    }
}
