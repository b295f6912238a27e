package welsara;

import java.util.concurrent.atomic.AtomicInteger;

/** Opaque flags read by PlayerDisconnectListener, ProxyModule and BungeeHelper, and BungeeHelper's object. */
final class Flags2 {
    /** 0 on the normal path. */
    private static int flag;
    /** Not 0 on the normal path. */
    private static int altFlag = 1;
    /** 0 on the normal path. */
    static final AtomicInteger counter = new AtomicInteger();
    static final BungeeHelper helper = new BungeeHelper(null);

    private Flags2() {
    }

    static int getFlag() {
        return flag;
    }

    static void setFlag(int value) {
        flag = value;
    }

    static int getAltFlag() {
        return altFlag;
    }
}
