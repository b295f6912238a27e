package welsara;

/** Runs on the main thread after a player joined: the host wraps each online player, the new one too, as a sender. */
final class JoinTask implements Runnable {
    protected final transient OnlinePlayerCache owner;

    JoinTask(OnlinePlayerCache owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        OnlinePlayerCache.hostOf(this.owner).getSenders();
    }
}
