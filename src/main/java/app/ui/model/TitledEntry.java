/*
 * Holds an item's id with a title and subtitle.
 */
package app.ui.model;

public class TitledEntry {
    /**
     * Only id is final; title and subtitle can be changed directly or through the setters.
     */
    public final String id;
    public String title;
    public String subtitle;

    public TitledEntry(String id, String title, String subtitle) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
