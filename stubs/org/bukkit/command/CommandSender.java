/* STAND-IN of the Bukkit API, not the API itself: only the members that the plugin calls and the server stand-in
 * (standin.server.StandInServer) needs. */
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String name);
}
