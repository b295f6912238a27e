package welsara;

final class SenderChecks {
    private SenderChecks() {
    }

    /** Whether the sender holds the permission (Kotlin default bridge: the flag is left to its default). */
    static boolean hasPermission(CommandSender2 sender, String permission, boolean flag, int mask, Object marker) {
        return sender.hasPermission(permission);
    }
}
