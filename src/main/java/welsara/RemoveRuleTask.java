/*
 * Removes the NameMatchRule it was built with from its SyncPoller when run, as a Runnable that can
 * be handed to any scheduler or executor.
 */
package welsara;

final class RemoveRuleTask implements Runnable {

    protected final transient SyncPoller runner;
    protected final transient NameMatchRule rule;
    
    RemoveRuleTask(final SyncPoller runner, final NameMatchRule rule) {
        super();
        this.runner = runner;
        this.rule = rule;
    }
    
    @Override
    public final void run() {
        this.runner.removeListener(this.rule);
    }
}
