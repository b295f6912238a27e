/*
 * Holds a replaceable static array of BaseOption entries through its setter and getter, next to a
 * static string field.
 */
package welsara;

final class h7 extends DerivedOption {

    private static transient BaseOption[] registry;
    protected static transient String sentinel = "25410";

    static {
        if (h7.getRegistry() != null) {
            h7.setRegistry(new BaseOption[4]);
        }
        Object unused = null;
    }

    public static final void setRegistry(final BaseOption... registry) {
        h7.registry = registry;
    }

    public static final BaseOption[] getRegistry() {
        return h7.registry;
    }
}
