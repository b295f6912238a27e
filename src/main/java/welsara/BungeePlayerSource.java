/*
 * Supplies the proxy's online players to the host. The count comes straight from ProxyServer, and
 * each connected player is wrapped through the host's getSender.
 */
package welsara;

import net.md_5.bungee.api.ProxyServer;

/** The proxy's online players, as senders of the host. */
abstract class BungeePlayerSource extends BaseHandler implements PlayerSource {
    protected final transient ModuleHost host;

    BungeePlayerSource(ModuleHost host) {
        super(host);
        this.host = host;
    }

    @Override
    public int countPlayers() {
        return ProxyServer.getInstance().getOnlineCount();
    }

    @Override
    public CommandSender2[] getPlayerWrappers() {
        // One wrapper is made for each connected player at the time of the call.
        return ProxyServer.getInstance().getPlayers().stream().map(this.host::getSender).toArray(CommandSender2[]::new);
    }
}
