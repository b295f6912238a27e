package welsara;

import java.util.Iterator;

interface gi {
    public static final boolean begin$ = begin$();
    
    static boolean begin$() {
        while(!gi.class.getName().endsWith("") && (gi.class.getModifiers() & 0x1000) != 0);
        while(gi.class.getName().length() != 11);
        return true;
    }
    
    Iterator iterator();
}
