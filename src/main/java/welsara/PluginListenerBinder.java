package welsara;

/** The proxy's command registry: the host keeps it once it starts. */
@Priority(1)
final class PluginListenerBinder extends ModuleRegistry {
    public PluginListenerBinder(ModuleHost host) {
        super(host);
    }

    @Override
    public void start() {
        this.context.registerModule(this);
    }
}
