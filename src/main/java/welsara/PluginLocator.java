package welsara;

/** The platform's plugin object behind the host. */
final class PluginLocator {
    /** On a game server the host is the plugin's main class. */
    static final PluginLocator BUKKIT = new PluginLocator();

    private PluginLocator() {
    }

    ModularPlugin plugin(ModuleHost host) {
        return (ModularPlugin) host;
    }
}
