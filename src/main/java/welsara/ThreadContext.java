/*
 * Holds a shared NameThreadLocal instance and a static name that starts as null and is written
 * only through setName. Unlike per-thread values in holder, name is one plain static field seen by
 * all threads.
 */
package welsara;

final class ThreadContext
{
  protected static final transient ThreadLocal holder;
  private static transient String name;
  protected static transient String scratch;
  protected static transient String scratch2;

  static
  {
    holder = new NameThreadLocal();

    setName(null);

    scratch = "";
    scratch2 = "19050";
  }

  public static final void setName(String paramString)
  {
    name = paramString;
  }

  public static final String getName()
  {
    return name;
  }
}
