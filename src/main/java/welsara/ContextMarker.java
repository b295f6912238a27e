package welsara;

import java.io.Serializable;

interface ContextMarker extends BaseMarker, Serializable {

    boolean begin = begin();
    
    static boolean begin() {
        while (ContextMarker.class.getName().charAt(1) != 'i' && (ContextMarker.class.getModifiers() & 0x1) == 0) {}
        Object sentinel = null;
        while (!ContextMarker.class.getName().startsWith("lite")) {}
        return true;
    }
}
