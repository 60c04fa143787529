/*
 * Null-tolerant emptiness check: a null collection counts as empty, the same as an empty one.
 */
package com.xiaomi.wearable.common.util;

import java.util.Collection;

public class ContainerUtil {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
