/*
 * Iterator over the ints from start up to, but not including, end, in increasing order; for
 * example, Cursor(2, 4) gives 2, then 3.
 */
package welsara;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks an IndexRange. */
final class Cursor implements Iterator<Integer> {
    private int next;
    private final int end;

    Cursor(int start, int end) {
        this.next = start;
        this.end = end;
    }

    @Override
    public boolean hasNext() {
        return this.next < this.end;
    }

    @Override
    public Integer next() {
        return nextIndex();
    }

    /**
     * Unboxed form of next; it throws NoSuchElementException once next reaches end, and at once
     * when start is not below end.
     */
    int nextIndex() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return this.next++;
    }
}
