/*
 * Runs one sync poll on demand for a command sender, replying that syncing is off for the
 * configured storage, or that it is done.
 */
package welsara;

/** Syncs this server with the others now: runs the sync poller once, when servers sync over the database. */
final class SyncNowTask implements Runnable {
    private final transient PluginConfig settings;
    private final transient Database database;
    private final transient CommandSender2 sender;
    private final transient ModuleHost host;

    SyncNowTask(WelsaraCommand command, PluginConfig settings, Database database, CommandSender2 sender, ModuleHost host, ErrorReporter reporter, ItemStore store) {
        this.settings = settings;
        this.database = database;
        this.sender = sender;
        this.host = host;
    }

    @Override
    public void run() {
        if (!this.database.isSyncEnabled()) {
            BaseCommand.send(this.sender, Messages.syncOff.replace("{storage}", this.settings.getStorageType()));
            return;
        }
        ((SyncPoller) this.host.getModule(SyncPoller.class)).run();
        BaseCommand.send(this.sender, Messages.DONE);
    }
}
