package welsara;

/** Creates the modules of the host's platform: every {@link BaseHandler} that the scan of the plugin jar finds. */
final class ModuleFactory {
    private ModuleFactory() {
    }

    static BaseHandler[] create(ModuleHost host) {
        return (BaseHandler[]) host.getBootstrap()
                .instantiateSubclasses(BaseHandler.class, new Class[]{ModuleHost.class}, host)
                .toArray(ModuleHost.NO_MODULES);
    }
}
