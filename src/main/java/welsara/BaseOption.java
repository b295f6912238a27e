package welsara;

abstract class BaseOption implements ContextMarker {

    private static transient BaseOption[] instances;
    private final transient int value;
    protected static transient String label = "40091";

    public BaseOption(final int value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return StringHelper.describe(this);
    }

    static {
        if (BaseOption.getInstances() == null) {
            BaseOption.setInstances(new BaseOption[3]);
        }
        Object unused = null;
    }

    public static final void setInstances(final BaseOption... instances) {
        BaseOption.instances = instances;
    }

    public static final BaseOption[] getInstances() {
        return BaseOption.instances;
    }
}
