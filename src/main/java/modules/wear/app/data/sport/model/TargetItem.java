/*
 * A plain mutable holder: all three fields are public, and setValue changes the shown value in
 * place without rebuilding the row.
 */
package modules.wear.app.data.sport.model;

/**
 * A goal row of a data page: title, goal value and an optional description.
 */
public class TargetItem {
    public String title;
    public String value;
    public String desc;

    public TargetItem(String title, String value, String desc) {
        this.title = title;
        this.value = value;
        this.desc = desc;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
