/*
 * When run, submits a ScheduledTaskCallback that wraps this task to the owner's database, so the
 * callback can reach both the owner and the stored uuid holder.
 */
package welsara;

final class ScheduledTask implements Runnable {
    public final void run() {
        this.owner.database.submit(new ScheduledTaskCallback(this));
    }

    ScheduledTask(final NewestPlayerInfoTask owner, final ValueHolder2 uuid) {
        this.owner = owner;
        this.uuid = uuid;
    }

    protected final transient NewestPlayerInfoTask owner;
    protected final transient ValueHolder2 uuid;
}
