/*
 * Ends a status ping by detaching the collector from the poller. It then sends the sender the
 * number of collected servers and one line per server.
 */
package welsara;

import java.util.concurrent.CopyOnWriteArrayList;

/** Ends the status command's ping: stops collecting and shows the servers that answered, this one first. */
final class PingResultTask implements Runnable {
    private final transient StatusTask task;
    private final transient SyncPoller poller;
    private final transient PingReplyCollector listener;
    private final transient CopyOnWriteArrayList servers;

    PingResultTask(StatusTask task, SyncPoller poller, PingReplyCollector listener, CopyOnWriteArrayList servers) {
        this.task = task;
        this.poller = poller;
        this.listener = listener;
        this.servers = servers;
    }

    @Override
    public void run() {
        // The listener is removed before the list is read, so later replies are no longer
        // collected.
        this.poller.removeListener(this.listener);
        BaseCommand.send(this.task.sender, Messages.SERVERS_ANSWERED.replace("{count}", this.servers.size()));
        for (Object server : this.servers) {
            BaseCommand.send(this.task.sender, Escapes.LABEL + "- " + Escapes.VALUE + server);
        }
    }
}
