/*
 * Holds intent action strings and extra-key strings for creating, appending to and deleting notes;
 * the private constructor keeps the class from being instantiated.
 */
package intent.actions;

public class NoteIntentActions {
    //Actions
    public static final String ACTION_CREATE_NOTE = "com.google.android.gms.actions.CREATE_NOTE";
    public static final String ACTION_APPEND_NOTE = "com.google.android.gms.actions.APPEND_NOTE";
    public static final String ACTION_DELETE_NOTE = "com.google.android.gms.actions.DELETE_NOTE";

    //Extras
    public static final String EXTRA_NAME = "com.google.android.gms.actions.extra.NAME";
    public static final String EXTRA_TEXT = "com.google.android.gms.actions.extra.TEXT";
    /**
     * The two literals are joined at compile time into one constant string.
     */
    public static final String EXTRA_NOTE_QUERY = "com.google.android.gms.actions.extra" + ".NOTE_QUERY";

    private NoteIntentActions() {

    }
}
