/*
 * Null-tolerant checks on collections and list indexes.
 */
package com.Brirovo.DaMiYinApp.util.pro;

import java.util.Collection;
import java.util.List;

public class ArrayUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True when list.get(index) is safe. */
    public static boolean isGetSafe(List<?> list, int index) {
        // Any index from 0 to size minus 1 passes. For example, a list of size 3 allows indexes 0
        // to 2 and rejects 3, -1 and a null list.
        return list != null && index >= 0 && index < list.size();
    }
}
