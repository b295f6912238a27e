package welsara;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes","unchecked"})
abstract class CommandRegistry extends BaseHandler {
    // Field initializers run after super(moduleHost) returns, so loadCommands can use context, and
    // both fields are set before registerCommands runs in the constructor body.
    private final transient Collection commands = loadCommands();
    private final transient Map commandsByName = new HashMap();
    public CommandRegistry(ModuleHost moduleHost) {
        super(moduleHost);
        registerCommands();
    }

    public Collection loadCommands() {
        List list = context.getBootstrap().instantiateSubclasses(NamedHandler.class, new Class[]{ModuleHost.class}, context);
        if (BaseHandler.isEnabled()) setInstances(new BaseHandler[5]);
        return list;
    }

    public void dispatch(NamedHandler command, CommandSender2 sender, String... args) {
        command.execute(sender, args);
    }

    public void execute(CommandSender2 sender, String commandName, String... args) {
        BaseHandler[] currentInstances = getInstances();
        NamedHandler command = getCommand(commandName);
        // A name that matches no command is ignored without error, and nothing dispatches while an
        // instances array is set.
        if ((currentInstances == null) && (command != null))
            dispatch(command, sender, args);
    }

    public final NamedHandler getCommand(String name) {
        // Returns null for an unregistered name.
        return (NamedHandler) commandsByName.get(name);
    }

    public final Collection getCommands() {
        return commands;
    }

    final void registerCommands() {
        BaseHandler[] currentInstances = getInstances();
        Collection commands = this.commands;
        Map commandsByName = this.commandsByName;
        // Throws only when both are null.
        if ((currentInstances == null) && (commands == null)) {
            ErrorHandler.onError();
            throw new IllegalStateException();
        }

        for (NamedHandler command : (Collection<NamedHandler>) commands) {
            // With duplicate names, the later command wins in the map, but getCommands still returns
            // both.
            commandsByName.put(command.getName(), command);
            if (currentInstances != null) {
                // With an instances array set, only the first command is mapped before the loop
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
