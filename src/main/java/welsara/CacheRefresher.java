/*
 * Replaces the owning cache's player array with a fresh read of the online players each time it
 * runs.
 */
package welsara;

final class CacheRefresher implements Runnable {
    protected final transient OnlinePlayerCache owner;
    
    CacheRefresher(final OnlinePlayerCache owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.players = OnlinePlayerCache.readOnlinePlayers();
    }
    
}
