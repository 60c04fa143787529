/*
 * Selectable list entry with a name, a value and a title. createUnbindItem builds the entry whose
 * value is UNBIND_VALUE, titled from a string resource.
 */
package app.ui.model;

import android.content.Context;

import com.xiaomi.wearable2.R;

public class UnbindItem {
    /**
     * createUnbindItem sets value to this; that entry's selected stays false and its name stays
     * null.
     */
    public static final String UNBIND_VALUE = "-1";

    public String name;
    public String value;
    public String title;
    public boolean selected;

    public UnbindItem() {
    }

    public UnbindItem(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }

    public static UnbindItem createUnbindItem(Context context) {
        UnbindItem unbindItem = new UnbindItem();
        unbindItem.value = UNBIND_VALUE;
        unbindItem.title = context.getString(R.string.data_devices_unbind_title);
        return unbindItem;
    }
}
