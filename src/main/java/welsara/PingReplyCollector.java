package welsara;

import java.util.concurrent.CopyOnWriteArrayList;

final class PingReplyCollector
  implements SyncListener
{
  protected final transient CopyOnWriteArrayList events;
  protected final transient StatusTask sink;
  protected static transient String scratch;

  static
  {
    scratch = "20986";
  }

  PingReplyCollector(StatusTask paramTaskRunner2, CopyOnWriteArrayList paramCopyOnWriteArrayList)
  {
    this.sink = paramTaskRunner2;
    this.events = paramCopyOnWriteArrayList;
  }

  @Override
  public final boolean onEvent(ServerIdentity paramIdStringPair, EventType paramEventType, String paramString)
  {
    try
    {
      if (paramEventType == EventType.REGISTER && paramIdStringPair != null)
        this.events.add(paramIdStringPair);
    }
    catch (CastFailure localCastFailure)
    {
      throw rethrow(localCastFailure);
    }
    return SyncListener.DEFAULT.isActive();
  }

  private static final CastFailure rethrow(CastFailure paramCastFailure)
  {
    return paramCastFailure;
  }
}
