/* STAND-IN of the AuthMe API, not the API itself: only the members that the plugin calls and the server stand-in
 * (standin.server.StandInServer) needs. */
package fr.xephi.authme.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** AuthMe's event: the player has logged in with their password. */
public class LoginEvent extends Event {
    private final Player player;

    public LoginEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
