package welsara;

final class ScheduledTask implements Runnable {
    public final void run() {
        this.owner.database.submit((Initializable) new ScheduledTaskCallback(this));
    }

    ScheduledTask(final NewestPlayerInfoTask owner, final ValueHolder2 context) {
        this.owner = owner;
        this.context = context;
    }

    protected static transient String salt = "56325";

    protected final transient NewestPlayerInfoTask owner;
    protected final transient ValueHolder2 context;
}
