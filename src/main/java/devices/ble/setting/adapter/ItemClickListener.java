package devices.ble.setting.adapter;

import android.view.View;

/**
 * Click on a list item; item is the value the adapter tagged the view with.
 */
public interface ItemClickListener {
    void onItemClick(View view, Object item);
}
