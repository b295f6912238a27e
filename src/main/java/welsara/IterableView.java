/*
 * Adapts an IterableSource to Iterable; each iterator() call asks the source afresh, so the view
 * keeps no iteration state.
 */
package welsara;

import java.util.Iterator;

public final class IterableView implements Iterable, ViewMarker {

    protected final transient IterableSource source;

    static {
        Object unused = null;
    }

    public IterableView(final IterableSource source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return source.iterator();
    }
}
