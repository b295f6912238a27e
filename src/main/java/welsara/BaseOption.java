package welsara;

abstract class BaseOption implements ContextMarker {

    private final transient int value;

    public BaseOption(final int value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return StringHelper.describe(this);
    }
}
