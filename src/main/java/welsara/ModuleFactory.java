package welsara;

import java.util.Comparator;
import java.util.List;

/** Creates the modules of the host's platform: every {@link BaseHandler} that the scan of the plugin jar finds. */
final class ModuleFactory {
    private ModuleFactory() {
    }

    /** The modules, by class name: the jar gives them in the file system's order, and Database must start before SyncPoller. */
    static BaseHandler[] create(ModuleHost host) {
        List<BaseHandler> modules = host.getBootstrap().instantiateSubclasses(BaseHandler.class, new Class[]{ModuleHost.class}, host);
        modules.sort(Comparator.comparing(module -> module.getClass().getName()));
        return modules.toArray(ModuleHost.NO_MODULES);
    }
}
