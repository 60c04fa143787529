/*
 * Callback receiving a view together with the item object bound to it.
 */
package app.ui.callback;

import android.view.View;

public interface ViewObjectListener {

    void onItemBound(View view, Object item);

}
