package welsara;

import org.bukkit.entity.Player;

/** Runs on the main thread after a player quit: the host forgets the player's sender. */
final class QuitTask implements Runnable {
    protected final transient OnlinePlayerCache owner;
    protected final transient Player player;

    QuitTask(OnlinePlayerCache owner, Player player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public final void run() {
        OnlinePlayerCache.hostOf(this.owner).removeSender(this.player);
    }
}
