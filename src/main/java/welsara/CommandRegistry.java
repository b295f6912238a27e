package welsara;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes","unchecked"})
abstract class CommandRegistry extends BaseHandler {
    // Field initializers run after super(moduleHost) returns, so loadModules can use context, and
    // both fields are set before registerModules runs in the constructor body.
    private final transient Collection modules = loadModules();
    private final transient Map modulesByName = new HashMap();
    public CommandRegistry(ModuleHost moduleHost) {
        super(moduleHost);
        registerModules();
    }

    public Collection loadModules() {
        List list = context.getBootstrap().instantiateSubclasses(NamedHandler.class, new Class[]{ModuleHost.class}, context);
        if (BaseHandler.isEnabled()) setInstances(new BaseHandler[5]);
        return list;
    }

    public void dispatch(NamedHandler module, CommandSender2 sender, String... args) {
        module.execute(sender, args);
    }

    public void execute(CommandSender2 sender, String moduleName, String... args) {
        BaseHandler[] currentInstances = getInstances();
        NamedHandler module = getModule(moduleName);
        // A name that matches no module is ignored without error, and nothing dispatches while an
        // instances array is set.
        if ((currentInstances == null) && (module != null))
            dispatch(module, sender, args);
    }

    public final NamedHandler getModule(String name) {
        // Returns null for an unregistered name.
        return (NamedHandler) modulesByName.get(name);
    }

    public final Collection getModules() {
        return modules;
    }

    final void registerModules() {
        BaseHandler[] currentInstances = getInstances();
        Collection modules = this.modules;
        Map modulesByName = this.modulesByName;
        // Throws only when both are null.
        if ((currentInstances == null) && (modules == null)) {
            ErrorHandler.onError();
            throw new IllegalStateException();
        }

        for (NamedHandler module : (Collection<NamedHandler>) modules) {
            // With duplicate names, the later module wins in the map, but getModules still returns
            // both.
            modulesByName.put(module.getName(), module);
            if (currentInstances != null) {
                // With an instances array set, only the first module is mapped before the loop
                // stops.
                BaseHandler.setEnabled(!BaseHandler.isNotEnabled());
                break;
            }
        }
    }

    private static transient BaseHandler[] instances;

    static {
        if (getInstances() != null) setInstances(new BaseHandler[5]);
    }

    public static final void setInstances(BaseHandler... instances) {
        CommandRegistry.instances = instances;
    }

    public static final BaseHandler[] getInstances() {
        return instances;
    }
}
