package welsara;

final class h7 extends DerivedOption {

    private static transient BaseOption[] registry;
    protected static transient String sentinel = "25410";

    static {
        while (!h7.class.getName().endsWith("ebans.h7")) {
        }
        if (h7.getRegistry() != null) {
            h7.setRegistry(new BaseOption[4]);
        }
        Object unused = null;
        while (h7.class.getSimpleName().charAt(1) != '7') {
        }
    }

    public static final void setRegistry(final BaseOption... registry) {
        h7.registry = registry;
    }

    public static final BaseOption[] getRegistry() {
        return h7.registry;
    }
}
