/*
 * Supplies singletonOf, which wraps one object in an immutable Collections.singletonList.
 */
package welsara;

import java.util.Collections;
import java.util.List;

class ListWrapper {
    ListWrapper() {
    }

    public static final List singletonOf(Object obj) {
        return Collections.singletonList(obj);
    }
}
