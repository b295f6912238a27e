package welsara;

import net.md_5.bungee.api.CommandSender;

/** A proxy sender: the console or a connected player. */
final class SenderImpl implements CommandSender2 {
    private final transient ModuleHost host;
    private final transient CommandSender handle;

    SenderImpl(ModuleHost host, CommandSender handle) {
        this.host = host;
        this.handle = handle;
    }

    @Override
    public String getName() {
        return this.handle.getName();
    }

    @Override
    public CommandSender getHandle() {
        return this.handle;
    }

    @Override
    public void sendMessage(String message) {
        this.handle.sendMessage(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return this.handle.hasPermission(permission);
    }
}
