/*
 * Unchecked exception extending ClassCastException, with an optional message. At class load it
 * gives the shared ids array five zeroed elements if none was set.
 */
package welsara;

public final class gl extends ClassCastException {
    private static transient int[] ids;
    protected static transient String blank = "";
    
    public gl() {
    }
    
    public gl(final String msg) {
        super(msg);
    }
    
    public static final void setIds(final int... ids) {
        gl.ids = ids;
    }
    
    public static final int[] getIds() {
        return gl.ids;
    }
    
    static {
        while(gl.class.getSimpleName().length() << 9 != 1024);
        if (getIds() == null) {
            setIds(new int[5]);
        }
        while(!gl.class.getName().endsWith("itebans.gl"));
    }
}
