/*
 * Collects the servers that answer a status ping: each REGISTER event with a non-null server is
 * appended to the list it shares with PingResultTask, which reads that list once collection stops.
 */
package welsara;

import java.util.concurrent.CopyOnWriteArrayList;

final class PingReplyCollector
  implements SyncListener
{
  protected final transient CopyOnWriteArrayList servers;
  protected final transient StatusTask task;

  PingReplyCollector(StatusTask task, CopyOnWriteArrayList servers)
  {
    this.task = task;
    this.servers = servers;
  }

  @Override
  public final boolean onEvent(ServerIdentity server, EventType type, String info)
  {
    try
    {
      if (type == EventType.REGISTER && server != null)
        this.servers.add(server);
    }
    catch (CastFailure e)
    {
      // rethrow returns the same CastFailure, so the original exception propagates unchanged.
      throw rethrow(e);
    }
    return SyncListener.DEFAULT.isActive();
  }

  private static final CastFailure rethrow(CastFailure e)
  {
    return e;
  }
}
