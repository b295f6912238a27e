package welsara;

import net.md_5.bungee.api.ChatColor;

/** The colour escapes of the plugin's output, and the opaque flag that ClassScanner reads. */
final class Escapes {
    static final String HEADER = ChatColor.GOLD.toString();
    static final String LABEL = ChatColor.GRAY.toString();
    static final String VALUE = ChatColor.WHITE.toString();
    static final String ERROR = ChatColor.RED.toString();
    static final String ERROR_DETAIL = ChatColor.DARK_RED.toString();
    static final String FOOTER = ChatColor.DARK_GRAY.toString();
    /** Starts each line of a table. */
    static final String ROW_PREFIX = ChatColor.GRAY + "| " + ChatColor.WHITE;
    /** Opaque flag read by ClassScanner: null on the normal path. */
    private static BaseHandler[] handlers;

    private Escapes() {
    }

    /** A value as it is shown: "null" for none, its colour codes shown as text. */
    static String escape(String value) {
        return value == null ? "null" : value.replace(ChatColor.COLOR_CHAR, '&');
    }

    static BaseHandler[] handlers() {
        return handlers;
    }

    static void setHandlers(BaseHandler[] value) {
        handlers = value;
    }
}
