/*
 * Predicate that returns true for each MainTab item it accepts.
 */
package app.ui.callback;

import com.xiaomi.wearable.app.main.tab.model.MainTab;

public interface TabFilter {

    boolean accept(MainTab item);

}
