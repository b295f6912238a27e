/*
 * Keeps one class-wide string behind static accessors, shared by all callers.
 */
package welsara;

final class ValueHolder extends BaseHolder {
    private static transient String name;
    static {
        // At class initialization name is still null, so this branch is skipped and name stays
        // null until setName runs.
        if (getName() != null)
        {
            setName("wnfsub");
        }
    }
    
    protected static  transient String spareA =  "5500"; 
    
    public static final void setName(final String name) {
        ValueHolder.name = name;
    }
    
    public static final String getName() {
        return ValueHolder.name;
    }
    
}
