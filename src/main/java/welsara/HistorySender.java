package welsara;

import java.util.List;

/** Sends a player's punishment history to a sender. */
final class HistorySender {
    /** Opaque flags read by the lookups and the history jobs: primary true, secondary false on the normal path. */
    private static boolean primaryMode = true;
    private static boolean secondaryMode;

    HistorySender(ModuleHost owner) {
    }

    static boolean isPrimaryMode() {
        return primaryMode;
    }

    static boolean isSecondaryMode() {
        return secondaryMode;
    }

    /** The header with the player, then one line per punishment in the order given. */
    void sendHistory(CommandSender2 sender, HistoryRecord record, String[] args, CharSequence header, Connection2 connection, List entries) {
        BaseCommand.send(sender, Placeholders.withPlayer(header, record));
        for (Object entry : entries) {
            BaseCommand.send(sender, Placeholders.withEntry(Messages.historyEntry, (Punishment) entry));
        }
    }
}
