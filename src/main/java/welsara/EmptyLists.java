/*
 * Holds one shared raw-typed immutable empty list for reuse.
 */
package welsara;

import java.util.Collections;
import java.util.List;

final class EmptyLists {
    static final List EMPTY = Collections.emptyList();

    private EmptyLists() {
    }
}
