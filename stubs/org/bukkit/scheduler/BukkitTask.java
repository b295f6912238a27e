/* STAND-IN of the Bukkit API, not the API itself: only the members that the plugin calls and the server stand-in
 * (standin.server.StandInServer) needs. */
package org.bukkit.scheduler;

/** A task that the scheduler took. */
public interface BukkitTask {
}
