package welsara;

import java.util.Iterator;

/** The whole numbers from start up to, not including, end. */
final class IndexRange implements Iterable<Integer> {
    private final int start;
    private final int end;

    private IndexRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    static IndexRange of(int start, int end) {
        return new IndexRange(start, end);
    }

    @Override
    public Iterator<Integer> iterator() {
        return new Cursor(this.start, this.end);
    }
}
