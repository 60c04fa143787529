// Stand-in for Google Play services' com.google.android.gms.common.util.CollectionUtils
// (play-services-basement, not on Maven Central): the one member the app calls.
package com.google.android.gms.common.util;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
