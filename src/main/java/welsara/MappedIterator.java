/*
 * Walks the inner iterable of a FilteredIterable and returns each element after passing it through
 * that FilteredIterable's filter. Elements are transformed lazily, one per next() call, while
 * hasNext() mirrors the inner iterator. Removal is refused with a message that the static block
 * prepares once at class initialization.
 */
package welsara;

import java.util.Iterator;

public final class MappedIterator implements Iterator, ViewMarker {

    /**
     * Assigned once by the static block; it is the only text that remove throws.
     */
    private static final transient String errorMessage;
    private final transient Iterator delegate;
    protected final transient FilteredIterable mapper;
    protected static transient String placeholderA = "";
    protected static transient String placeholderB = "";

    static {
        // Decodes the message text in place.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int remaining = length;
        char[] buffer = chars;
        int key = 97;
        int phase;
        // Only a one-char array starts in phase 0; other lengths start at the completeness test,
        // which sends control to phase 0 while chars remain.
        if (length == 1) {
            phase = 0;
        } else {
            phase = 1;
        }
        while (true) {
            if (phase == 0) {
                int seed = key;
                char[] target = buffer;
                int position = index;
                while (true) {
                    char[] dest = target;
                    int slot = position;
                    int currentKey = seed;
                    char ch = target[position];
                    int mask;
                    // Each char is XORed with key combined with a mask chosen by index modulo 7;
                    // index 8, for example, uses the case-1 mask.
                    switch (index % 7) {
                        case 0:
                            mask = 39;
                            break;
                        case 1:
                            mask = 37;
                            break;
                        case 2:
                            mask = 62;
                            break;
                        case 3:
                            mask = 56;
                            break;
                        case 4:
                            mask = 70;
                            break;
                        case 5:
                            mask = 105;
                            break;
                        default:
                            mask = 127;
                            break;
                    }
                    dest[slot] = (char) (ch ^ (currentKey ^ mask));
                    index++;
                    // key never changes and is nonzero, so one char is handled per pass before the
                    // length test.
                    if (key != 0) {
                        break;
                    }
                    seed = key;
                    target = buffer;
                    position = key;
                }
                phase = 1;
                continue;
            }
            int limit = remaining;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            remaining = limit;
            if (limit <= index) {
                String decoded = new String(buffer).intern();
                int remainingCopy = remaining;
                errorMessage = decoded;
                Object unused = null;
                break;
            }
            phase = 0;
        }
    }

    @Override
    public final Object next() {
        // The filter is looked up from mapper on each call, and hasNext is not consulted, so past
        // the end this behaves as the inner iterator's next does.
        return FilteredIterable.getFilter(mapper).apply(delegate.next());
    }

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    MappedIterator(final FilteredIterable mapper) {
        this.mapper = mapper;
        // The inner iterator is taken once here, so each MappedIterator makes its own single pass
        // over the inner iterable.
        delegate = FilteredIterable.getInner(mapper).iterator();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException(MappedIterator.errorMessage);
    }
}
