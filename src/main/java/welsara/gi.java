/*
 * Declares an interface exposing an iterator, plus a constant set to true by a static helper.
 */
package welsara;

import java.util.Iterator;

interface gi {
    public static final boolean begin$ = begin$();
    
    static boolean begin$() {
        return true;
    }
    
    Iterator iterator();
}
