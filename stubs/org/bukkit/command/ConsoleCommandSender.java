/* STAND-IN of the Bukkit API, not the API itself: only the members that the plugin calls and the server stand-in
 * (standin.server.StandInServer) needs. */
package org.bukkit.command;

/** The server's console. */
public interface ConsoleCommandSender extends CommandSender {
}
