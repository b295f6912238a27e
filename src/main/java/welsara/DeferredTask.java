/*
 * A Runnable that runs a command for a sender against a target and then sends a fixed message. It
 * skips both if the sender is no longer active when the task runs.
 */
package welsara;

final class DeferredTask implements Runnable {
    protected final transient SenderProvider source;
    protected final transient CommandSender2 sender;
    protected final transient BanCommand reason;
    protected final transient String target;
    protected final transient String value;
    protected static transient String manager = "";

    @Override
    public final void run() {
        if (!this.sender.isActive()) {
            return;
        }
        this.reason.execute(this.sender, this.target);
        // The recipient is read from the provider at run time rather than at construction, so it
        // can differ from the sender given to the constructor.
        CommandSender2 recipient = this.source.sender;
        Messages.instance.send(recipient, (CharSequence) this.value);
    }

    DeferredTask(SenderProvider source, CommandSender2 sender, BanCommand reason, String target, String value) {
        this.source = source;
        this.sender = sender;
        this.reason = reason;
        this.target = target;
        this.value = value;
    }

}
