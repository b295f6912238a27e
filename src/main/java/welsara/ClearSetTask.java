/*
 * Runnable that empties the owner ItemStore's items set when run.
 */
package welsara;

import java.util.Set;

final class ClearSetTask implements Runnable {

    protected final transient ItemStore owner;
    protected static transient String sentinel; 

    ClearSetTask(final ItemStore owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        final int flag = Messages.getFlag();
        final Set items = this.owner.items;
        // When Messages.getFlag() is non-zero, an already empty set is left alone.
        if (flag != 0 && items.isEmpty()) {
            return;
        }
        items.clear();
    }
    
    static {
        ClearSetTask.sentinel = "";
    }
}
