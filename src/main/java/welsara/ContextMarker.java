package welsara;

import java.io.Serializable;

interface ContextMarker extends BaseMarker, Serializable {

    boolean begin = begin();
    
    static boolean begin() {
        Object sentinel = null;
        return true;
    }
}
