/*
 * Wraps a BungeeCord CommandSender so that plugin code handles proxy senders like game server
 * ones. Player-only data comes from casting the handle to ProxiedPlayer. For the console, getUuid
 * and getAddress give null, and getAlternateName gives the plain name.
 */
package welsara;

import java.net.InetSocketAddress;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.chat.ComponentSerializer;

/** A proxy sender: the console or a connected player. */
final class BungeeSender implements CommandSender2 {
    private final transient CommandSender handle;

    BungeeSender(ModuleHost host, CommandSender handle) {
        this.handle = handle;
    }

    @Override
    public String getName() {
        return this.handle.getName();
    }

    @Override
    public String getAlternateName() {
        // Only players have a display name; the console falls back to its name, so isAlternate
        // stays false for it.
        return isPlayer() ? ((ProxiedPlayer) this.handle).getDisplayName() : getName();
    }

    @Override
    public CommandSender getHandle() {
        return this.handle;
    }

    @Override
    public void sendMessage(String message) {
        this.handle.sendMessage(message);
    }

    @Override
    public void sendJson(String json) {
        // Every sender, the console included, gets the parsed components directly, whereas the
        // game server side flattens the text for non-players.
        this.handle.sendMessage(ComponentSerializer.parse(json));
    }

    @Override
    public boolean hasPermission(String permission) {
        return this.handle.hasPermission(permission);
    }

    @Override
    public String getUuid() {
        return isPlayer() ? ((ProxiedPlayer) this.handle).getUniqueId().toString() : null;
    }

    @Override
    public String getAddress() {
        InetSocketAddress address = isPlayer() ? ((ProxiedPlayer) this.handle).getAddress() : null;
        // Null for the console, for a missing socket address or for an unresolved host; otherwise
        // the IP in text form.
        return address == null || address.getAddress() == null ? null : address.getAddress().getHostAddress();
    }

    @Override
    public boolean isPlayer() {
        return this.handle instanceof ProxiedPlayer;
    }
}
