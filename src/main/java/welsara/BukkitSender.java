/*
 * Wraps a Bukkit CommandSender so that plugin code can reply, check permissions and read identity
 * on the game server the same way as on the proxy. Player-only data comes from casting the handle
 * to Player. For the console, getUuid and getAddress give null, and getAlternateName gives the
 * plain name.
 */
package welsara;

import java.net.InetSocketAddress;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** A game server sender: the console or an online player. */
final class BukkitSender implements CommandSender2 {
    private final transient CommandSender handle;

    BukkitSender(ModuleHost host, CommandSender handle) {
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
        return isPlayer() ? ((Player) this.handle).getDisplayName() : getName();
    }

    @Override
    public CommandSender getHandle() {
        return this.handle;
    }

    @Override
    public void sendMessage(String message) {
        this.handle.sendMessage(message);
    }

    /** A player gets the chat component through ChatCompat; the console gets its text. */
    @Override
    public void sendJson(String json) {
        if (isPlayer()) {
            // Players get the JSON as a component through ChatCompat; any other sender gets it
            // parsed and flattened to legacy colour-coded text through sendMessage(String).
            ChatCompat.sendComponentMessage((Player) this.handle, json);
        } else {
            this.handle.sendMessage(BaseComponent.toLegacyText(ComponentSerializer.parse(json)));
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        return this.handle.hasPermission(permission);
    }

    @Override
    public String getUuid() {
        return isPlayer() ? ((Player) this.handle).getUniqueId().toString() : null;
    }

    @Override
    public String getAddress() {
        InetSocketAddress address = isPlayer() ? ((Player) this.handle).getAddress() : null;
        // Null when the sender is not a player, has no socket address or the host is unresolved;
        // otherwise the IP in text form.
        return address == null || address.getAddress() == null ? null : address.getAddress().getHostAddress();
    }

    @Override
    public boolean isPlayer() {
        return this.handle instanceof Player;
    }
}
