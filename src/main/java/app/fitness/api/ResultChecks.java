/*
 * Reports items only for a non-null, non-empty list, so a null list counts as empty.
 */
package app.fitness.api;

import java.util.List;

public final class ResultChecks {

    public static boolean hasItems(DataResult res){
        List items = res.getItems();
        return items != null && !items.isEmpty();
    }

}
