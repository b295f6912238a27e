/*
 * Wraps an array as a fixed-size list that writes through to that array.
 */
package welsara;

import java.util.Arrays;
import java.util.List;

final class Extensions {
    private Extensions() {
    }

    static List toList(Object[] values) {
        return Arrays.asList(values);
    }
}
