/*
 * Returns an immutable one-element set built by Collections.singleton, which also accepts null.
 */
package welsara;

import java.util.Collections;
import java.util.Set;

class SingletonUtil {
    public static final Set singleton(final Object o) {
        return Collections.singleton(o);
    }
}
