/*
 * Connects the registry's commands to the proxy. start registers one proxy Command per named
 * handler; that Command wraps the proxy's sender and forwards through a CommandForwarder. dispatch
 * runs a handler with the current sender set and turns its exceptions into replies.
 */
package welsara;

import java.util.Collection;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Plugin;

/** The proxy's command registry: hands each command to the proxy, and sends replies and errors to the sender. */
@Platform(1)
final class ProxyCommandRegistry extends CommandRegistry {
    public ProxyCommandRegistry(ModuleHost host) {
        super(host);
    }

    /** Registers each command with the proxy as a CommandForwarder that forwards to this registry by name. */
    @Override
    public void start() {
        // The registry registers itself with the host before any proxy command exists that could
        // reach it.
        this.context.registerModule(this);
        for (NamedHandler module : (Collection<NamedHandler>) getCommands()) {
            CommandForwarder forwarder = new CommandForwarder(module.getName(), this, this.context);
            ProxyServer.getInstance().getPluginManager().registerCommand((Plugin) this.context, new Command(module.getName()) {
                @Override
                public void execute(CommandSender sender, String[] args) {
                    forwarder.execute(ProxyCommandRegistry.this.context.getSender(sender), args);
                }
            });
        }
    }

    @Override
    public void disable() {
        ProxyServer.getInstance().getPluginManager().unregisterCommands((Plugin) this.context);
    }

    @Override
    public void dispatch(NamedHandler module, CommandSender2 sender, String... args) {
        // The previous current sender is saved and restored in finally, so a dispatch nested in
        // another leaves the outer sender in place afterwards, even when the handler throws.
        CommandSender2 previous = BaseCommand.currentSender();
        BaseCommand.setCurrentSender(sender);
        try {
            super.dispatch(module, sender, args);
        } catch (ReplyException reply) {
            // A ReplyException carries the reply as its value, which is sent to the sender instead
            // of being reported as an error.
            BaseCommand.send(sender, String.valueOf(reply.getValue()));
        } catch (Exception e) {
            ((ErrorReporter) this.context.getModule(ErrorReporter.class)).report(e);
            BaseCommand.send(sender, Messages.COMMAND_FAILED);
        } finally {
            BaseCommand.setCurrentSender(previous);
        }
    }
}
