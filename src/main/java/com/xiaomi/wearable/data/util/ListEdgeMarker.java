/*
 * Marks the first item with a positive value as 1 and the last as 2, or as 3 when one item is
 * both. Items in between and lists with no positive value are left untouched, and existing markers
 * are never cleared.
 */
package com.xiaomi.wearable.data.util;

import java.util.List;

import module.shared.wear.data.display.item.MarkableItem;

public class ListEdgeMarker {

    public static <T extends MarkableItem> void markFirstAndLastPositive(List<T> entries) {
        int first = -1;
        for (int i = 0; i < entries.size(); i++) {
            T item = entries.get(i);
            if (item.value > 0) {
                first = i;
                item.marker = 1;
                break;
            }
        }

        int last = -1;
        for (int i = entries.size() - 1; i >= 0; i--) {
            T item = entries.get(i);
            if (item.value > 0) {
                last = i;
                item.marker = 2;
                break;
            }
        }

        // a single positive item is both first and last
        if (first == last && last != -1) {
            entries.get(first).marker = 3;
        }
    }
}
