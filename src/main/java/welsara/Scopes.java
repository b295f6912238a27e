package welsara;

final class Scopes {
    private Scopes() {
    }

    /** Whether a server name may not be used: longer than 64 characters, or other than letters, digits, '_' and '-'. */
    static boolean isInvalid(String name) {
        return name == null || name.length() > 64 || !name.matches("[A-Za-z0-9_-]*");
    }

    /** The scope a look-up covers: the one given after the player, else the default. */
    static String buildScope(CommandSender2 sender, String[] args, String scope, ModuleHost host) {
        return args.length > 1 ? args[1] : scope;
    }
}
