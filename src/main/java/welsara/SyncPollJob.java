package welsara;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of the sync poller: hands the sync events that other servers wrote since the last run to the poller's
 * listeners, and answers another server's PING with this server's REGISTER. The poller keeps the id of the last event
 * read.
 */
final class SyncPollJob implements Initializable {
    private final transient SyncPoller poller;

    SyncPollJob(SyncPoller poller) {
        this.poller = poller;
    }

    @Override
    public Object invoke(Object input) {
        Connection2 connection = (Connection2) input;
        long last = SyncPoller.getLastEventId(this.poller);
        if (last == 0L) {
            // the first run only notes where the events stand (-1: none yet)
            long newest = connection.lastEventId();
            SyncPoller.setLastEventId(this.poller, newest == 0L ? -1L : newest);
            return UnitValue.INSTANCE;
        }
        List<SyncListener> listeners = new ArrayList<>(SyncPoller.getListeners(this.poller));
        listeners.add((server, type, info) -> {
            if (type == EventType.PING) {
                connection.send(EventType.REGISTER, info);
            }
            return SyncListener.DEFAULT.isActive();
        });
        SyncPoller.setLastEventId(this.poller, connection.readEvents(last, listeners));
        return UnitValue.INSTANCE;
    }
}
