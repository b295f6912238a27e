/*
 * Holds one shared raw-typed immutable empty set for reuse.
 */
package welsara;

import java.util.Collections;
import java.util.Set;

final class EmptySets {
    static final Set EMPTY = Collections.emptySet();

    private EmptySets() {
    }
}
