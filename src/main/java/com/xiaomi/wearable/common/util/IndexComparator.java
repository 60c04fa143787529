/*
 * Orders index labels so that "@" comes first, "热" second, other labels in natural string order,
 * and "#" last. Example: compare("A", "热") returns 1. Null labels throw NullPointerException.
 */
package com.xiaomi.wearable.common.util;

import java.util.Comparator;

public class IndexComparator implements Comparator<String> {
    @Override
    public int compare(String preIndex, String nextIndex) {
        //该索引字母排在前面
        return preIndex.equals(nextIndex) ? 0 : (preIndex.equals("@")||nextIndex.equals("#")) ? -1: (preIndex.equals("#")||nextIndex.equals("@")||nextIndex.equals("热")?1:(preIndex.equals("热")?-1:preIndex.compareTo(nextIndex)));
    }
}
