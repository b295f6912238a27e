/*
 * Wraps arrays in fixed-size list views to build an insertion-ordered set or to test membership
 * with equals.
 */
package welsara;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** Array functions of the compiled code. */
final class ArrayFunctions {
    private ArrayFunctions() {
    }

    /**
     * Duplicates collapse to their first occurrence, and the set keeps the array's order.
     */
    static Set toSet(Object[] values) {
        return new LinkedHashSet<>(Arrays.asList(values));
    }

    static boolean contains(Object[] values, Object value) {
        return Arrays.asList(values).contains(value);
    }
}
