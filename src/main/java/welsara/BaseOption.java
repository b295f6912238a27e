/*
 * Base for options with a fixed arity; toString is final and always delegates to
 * StringHelper.describe.
 */
package welsara;

abstract class BaseOption implements ContextMarker {

    private final transient int arity;

    public BaseOption(final int arity) {
        this.arity = arity;
    }

    @Override
    public final String toString() {
        return StringHelper.describe(this);
    }
}
