package welsara;

final class RemoveRuleTask implements Runnable {

    protected final transient SyncPoller handler;
    protected final transient NameMatchRule event;
    
    RemoveRuleTask(final SyncPoller handler, final NameMatchRule event) {
        super();
        this.handler = handler;
        this.event = event;
    }
    
    @Override
    public final void run() {
        this.handler.removeListener((SyncListener) this.event);
    }
}
