package welsara;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;

/** The proxy's side of the admin command's platform calls. */
final class ProxyPlatform {
    static final ProxyPlatform INSTANCE = new ProxyPlatform();

    private ProxyPlatform() {
    }

    /** Sends the message to the player. */
    void send(CommandSender2 recipient, String message) {
        ((CommandSender) recipient.getHandle()).sendMessage(TextComponent.fromLegacyText(message));
    }

    /** Whether the proxy runs in online mode: then names are looked up in the profile service. */
    boolean isEnabled() {
        return ProxyServer.getInstance().getConfig().isOnlineMode();
    }
}
