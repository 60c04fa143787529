/*
 * Callback reporting a change at an index, together with its view.
 */
package app.ui.callback;

import android.view.View;

public interface ViewIntListener {

    void onItemChanged(View view, int index);

}
