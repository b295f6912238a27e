/*
 * Subclass of Base that adds only a static sentinel string.
 */
package welsara;

class SharedBase extends Base {

    protected static transient String sentinel; 

    static {
        SharedBase.sentinel = "";
    }
}
