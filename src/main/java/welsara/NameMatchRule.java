/*
 * Listens for sync events and acts only on NAME events whose info equals the stored target. On a
 * match it detaches itself from its poller, and only if that removal succeeds does it send the
 * owner's target a message built from Messages.template with key replaced by the target. When
 * MessageFormatter.isInitialized() is false, it returns the comparison or removal result at once
 * and sends nothing. Other outcomes return SyncListener.DEFAULT.isActive(), and a CastFailure is
 * reported through ErrorHandler.reportFailure before being thrown again.
 */
package welsara;

final class NameMatchRule implements SyncListener
{
  protected final transient BanCommand owner;
  protected final transient String target;
  protected final transient SyncPoller poller;
  private static final transient String key;

  static
  {
    // decodes the obfuscated string constant
    char[] arrayOfChar = "".toCharArray();
    int length = arrayOfChar.length;
    int index = 0;
    while (index < length)
    {
      // Each character is XORed with 82 combined with a constant picked by its position modulo 7,
      // and the result is interned as key once at class load.
      int j = 82;
      switch (index % 7) { case 0: j ^= 97; break; case 1: j ^= 85; break; case 2: j ^= 108; break; case 3: j ^= 3; break; case 4: j ^= 45; break; case 5: j ^= 52; break; default: j ^= 112; }
      arrayOfChar[index] = ((char)(arrayOfChar[index] ^ j));
      index++;
    }

    key = new String(arrayOfChar).intern();
  }

  @Override
  public final boolean onEvent(ServerIdentity server, EventType type, String info)
  {
    boolean initialized = MessageFormatter.isInitialized();
    boolean notify = false;
    try
    {
      if (type == EventType.NAME)
      {
        boolean result = Assertions.areEqual(info, this.target);
        if (!initialized) {
          return result;
        }
        if (result)
        {
          // Sending only after a successful removal means the message goes out only when this
          // listener was actually detached.
          result = this.poller.removeListener(this);
          if (!initialized) {
            return result;
          }
          notify = result;
        }
      }
    }
    catch (CastFailure e)
    {
      ErrorHandler.reportFailure();
      throw rethrow(e);
    }

    if (notify)
    {
      // The send happens outside the try block, so a CastFailure thrown while sending is not
      // reported through ErrorHandler.
      BaseCommand.send(this.owner.target, Messages.template.replace(key, this.target));
    }
    return SyncListener.DEFAULT.isActive();
  }

  NameMatchRule(BanCommand owner, String target, SyncPoller poller)
  {
    this.owner = owner;
    this.target = target;
    this.poller = poller;
  }

  private static final CastFailure rethrow(CastFailure e)
  {
    return e;
  }
}
