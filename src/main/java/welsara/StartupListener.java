package welsara;

import net.md_5.bungee.api.plugin.Listener;

/** A listener that the host registers with the proxy. */
interface StartupListener extends Argument, Listener {
}
