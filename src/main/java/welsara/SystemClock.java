/*
 * Implements Clock on System.currentTimeMillis. The elapsed methods subtract a start stamp from
 * the current time, and the difference methods subtract the first argument from the second. The
 * nanosecond variants convert those millisecond results with TimeUnit, so they keep millisecond
 * resolution.
 */
package welsara;

import java.util.concurrent.TimeUnit;

final class SystemClock extends Clock
{
  protected static transient String scratch;
  protected static transient String scratch2;
  protected static transient String scratch3;

  static
  {
    scratch = "";
    scratch2 = "";
    scratch3 = "";
  }

  public SystemClock()
  {
  }

  @Override
  public final long now()
  {
    return System.currentTimeMillis();
  }

  @Override
  public final long elapsedMillis(long paramLong)
  {
    return System.currentTimeMillis() - paramLong;
  }

  @Override
  public final long difference(long paramLong1, long paramLong2)
  {
    return paramLong2 - paramLong1;
  }

  @Override
  public final long elapsedNanos(long paramLong)
  {
    // For example, a start stamp 1500 ms in the past gives 1,500,000,000 ns, and TimeUnit
    // saturates at the long bounds instead of wrapping.
    return TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis() - paramLong);
  }

  @Override
  public final long differenceNanos(long paramLong1, long paramLong2)
  {
    return TimeUnit.MILLISECONDS.toNanos(paramLong2 - paramLong1);
  }

  @Override
  public final long add(long paramLong1, long paramLong2)
  {
    return paramLong1 + paramLong2;
  }
}
