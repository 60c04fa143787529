/*
 * Passes action strings to a single listener, but only those listed in an allow list; both are
 * held in static fields, shared across the process. Until register is called with a non-null list,
 * every dispatch is dropped. A null listener turns allowed actions into no-ops.
 */
package com.xiaomi.passport.ui.common;

import java.util.List;

public class FilteredDispatcher {

    private static FilterListener listener;
    private static List<String> allowList;

    public static void dispatch(String action) {
        if (!isAllowed(action)) {
            return;
        }

        if (listener != null) {
            listener.onFiltered(action);
        }
    }

    /**
     * Replaces any earlier listener and list. The list is stored as given, not copied, so later
     * changes to it alter what passes.
     */
    public static void register(List<String> actions, FilterListener listener) {
        FilteredDispatcher.listener = listener;
        FilteredDispatcher.allowList = actions;
    }

    /**
     * A null allow list blocks everything rather than allowing everything.
     */
    private static boolean isAllowed(String action) {
        if (allowList != null) {
            return allowList.contains(action);
        }
        return false;
    }

    public interface FilterListener {
        void onFiltered(String action);
    }
}
