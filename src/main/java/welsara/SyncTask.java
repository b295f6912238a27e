/*
 * Runnable that asks Database2 whether the manager and handler may proceed and, if so, updates the
 * manager with its source's current value.
 */
package welsara;

final class SyncTask implements Runnable {
    
    protected final transient Database2 manager;
    protected final transient Record3 handler;
    private static final transient String key;
    
    SyncTask(final Database2 manager, final Record3 handler) {
        super();
        this.manager = manager;
        this.handler = handler;
    }
    
    @Override
    public final void run() {
        // The loop runs at most once, and when Config.getTag() is non-null the check is skipped
        // and the update runs directly.
        while (Config.getTag() == null) {
            if (!Database2.check(this.manager, this.handler, SyncTask.key, false)) {
                return;
            }
            break;
        }
        this.manager.update(Database2.getSource(this.manager).value());
    }

    static {
        while (SyncTask.class.getName().charAt(4) != 'b' && (SyncTask.class.getModifiers() & 4096) != 0) {}
        key = "".intern();
    }
}
