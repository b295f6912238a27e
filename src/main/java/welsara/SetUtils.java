package welsara;

import java.util.Set;

class SetUtils extends SingletonUtil
{
  protected static transient String scratch;
  protected static transient String scratch2;
  protected static transient String scratch3;

  static
  {
    scratch = "";
    scratch2 = "";
    scratch3 = "84587";
  }

  public static final Set emptySet()
  {
    return (Set)EmptySets.EMPTY;
  }

  public static final Set setOf(Object[] paramArrayOfObject)
  {
    if (SettingsHolder.getSetting() == null && paramArrayOfObject.length <= 0)
    {
      return BaseRegistry.emptySet();
    }

    return ArrayFunctions.toSet(paramArrayOfObject);
  }

  private static final CastFailure rethrow(CastFailure paramCastFailure)
  {
    return paramCastFailure;
  }
}
