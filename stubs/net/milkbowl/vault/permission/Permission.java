/* STAND-IN of the Vault API, not the API itself: only the members that the plugin calls and the server stand-in
 * (standin.server.StandInServer) needs. */
package net.milkbowl.vault.permission;

import org.bukkit.OfflinePlayer;

/** Vault's permission service, which a permission plugin provides through the server's services manager. */
public abstract class Permission {
    public abstract boolean hasGroupSupport();

    public abstract String[] getPlayerGroups(String world, OfflinePlayer player);

    public abstract boolean playerHas(String world, OfflinePlayer player, String permission);
}
