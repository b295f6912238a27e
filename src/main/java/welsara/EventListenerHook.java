package welsara;

import org.bukkit.event.Listener;

/** A listener that the host registers with the game server. */
interface EventListenerHook extends Argument, Listener {
}
