package welsara;

import java.util.Date;

import net.md_5.bungee.api.ChatColor;

/** Fills the placeholders of a message with a player or a punishment. */
final class Placeholders {
    private Placeholders() {
    }

    /** {player}, {uuid} and {ip} of the player. */
    static String withPlayer(CharSequence message, HistoryRecord player) {
        String name = player.getName() != null ? player.getName() : player.getUuid();
        return message.toString().replace("{player}", String.valueOf(name)).replace("{uuid}", String.valueOf(player.getUuid()))
                .replace("{ip}", String.valueOf(player.getIp()));
    }

    /** {id}, {type}, {reason}, {operator} and {until} of the punishment, if there is one. */
    static String withEntry(CharSequence message, Punishment entry) {
        if (entry == null) {
            return message.toString();
        }
        return message.toString().replace("{id}", String.valueOf(entry.id)).replace("{type}", entry.type.name().toLowerCase())
                .replace("{reason}", String.valueOf(entry.reason)).replace("{operator}", String.valueOf(entry.operatorName))
                .replace("{until}", entry.until <= 0 ? "forever" : new Date(entry.until).toString());
    }

    /** The message with its &-colour codes turned into colours. */
    static String colorize(CharSequence message) {
        return ChatColor.translateAlternateColorCodes('&', message.toString());
    }
}
