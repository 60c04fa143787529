/*
 * Abstract row model: each subclass supplies the type id, sort key and three texts, which take a
 * Context so they can read resources.
 */
package app.ui.model;

import android.content.Context;

/**
 * One row of a distribution list: its type, title, value and share, sorted by sortKey.
 */
public abstract class DividerViewFactory {
    protected int sortKey;

    public abstract int getTypeId();

    public abstract String getValueText(Context context);

    public abstract String getTitle(Context context);

    public abstract int getSortKey();

    public abstract String getPercentText(Context context);
}
