/*
 * Holds a static int array that setValues can replace, starting as two zeros if still unset at
 * class load.
 */
package welsara;

final class aL extends SharedBase {

    private static transient int[] values;

    public static final void setValues(final int... values) {
        aL.values = values;
    }
    
    public static final int[] getValues() {
        return values;
    }
    
    static {
        if (getValues() == null) {
            setValues(new int[2]);
        }
        Object sentinel = null;
    }
}
