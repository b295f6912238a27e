/*
 * Creates one zero-length int array at class load, and getEmptyInts returns that same instance on
 * every call.
 */
package welsara;

final class EmptyArrays
{
  private static final transient int[] emptyInts;

  static
  {
    emptyInts = new int[0];
  }

  public static final int[] getEmptyInts()
  {
    return emptyInts;
  }
}
