/*
 * Contract for a summary row: a type id, a sort key, a label resource, and context-based title,
 * value and percent text.
 */
package app.ui.model;

import android.content.Context;

public interface SummaryProvider {
    int getTypeId();

    String getPercentText(Context context);

    String getValueText(Context context);

    int getLabelRes();

    int getSortKey();

    String getTitle(Context context);
}
