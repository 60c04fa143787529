/*
 * Constant holder for a search intent action and the key of its query extra.
 */
package intent.actions;

public class SearchIntentActions {

    //Actions
    public static final String ACTION_SEARCH = "com.google.android.gms.actions.SEARCH_ACTION";

    //Extras
    public static final String EXTRA_QUERY = "query";

    private SearchIntentActions() {

    }
}
