/*
 * Collects reminder ids into two lists that skip duplicates and are created on the first add. Both
 * getters return null until then, and afterwards they hand out the lists themselves.
 */
package device.config.model;

import java.util.ArrayList;

public class ReminderIdSet {
    private ArrayList<Integer> ids;
    private ArrayList<Integer> enabledIds;

    private void addId(int id) {
        if (ids == null) {
            ids = new ArrayList<>();
        }

        if (!ids.contains(id)) {
            ids.add(id);
        }
    }

    private void addEnabledId(int id) {
        if (enabledIds == null) {
            enabledIds = new ArrayList<>();
        }

        if (!enabledIds.contains(id)) {
            enabledIds.add(id);
        }
    }

    public void clearAll() {
        if (enabledIds != null) {
            enabledIds.clear();
        }
        if (ids != null) {
            ids.clear();
        }
    }

    /**
     * Every id lands in enabledIds whatever the flag, and only enabled ones also go into ids. For
     * example, addReminder(false, 3) leaves ids null and enabledIds holding 3.
     */
    public void addReminder(boolean enabled, int id) {
        if (enabled) {
            addId(id);
        }
        addEnabledId(id);
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public ArrayList<Integer> getEnabledIds() {
        return enabledIds;
    }
}
