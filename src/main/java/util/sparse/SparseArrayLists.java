/*
 * Copies the values of a LongSparseArray at indices fromIndex up to but not including toIndex into
 * a new list: size 5 with 2 and 5 yields indices 2, 3 and 4, and equal bounds yield an empty list.
 */
package util.sparse;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

public class SparseArrayLists {

	public static <T> List<T> subList(LongSparseArray<T> longSparseArray, int fromIndex, int toIndex) {
		checkRange(fromIndex, toIndex, longSparseArray.size());
		List<T> arrayList = new ArrayList<T>();
		while (fromIndex < toIndex) {
			arrayList.add(longSparseArray.valueAt(fromIndex));
			++fromIndex;
		}
		return arrayList;
	}

	static void checkRange(int fromIndex, int toIndex, int size) {
		if (fromIndex < 0) {
			throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
		} else if (toIndex > size) {
			throw new IndexOutOfBoundsException("toIndex = " + toIndex);
		} else if (fromIndex > toIndex) {
			throw new IllegalArgumentException("fromIndex(" + fromIndex + ") > toIndex(" + toIndex + ")");
		}
	}
}
