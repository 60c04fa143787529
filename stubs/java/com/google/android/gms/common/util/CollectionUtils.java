package com.google.android.gms.common.util;

import java.util.Collection;

/**
 * Stands in for Google Play services' CollectionUtils (play-services-basement, not on Maven
 * Central): only the member the app calls.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
