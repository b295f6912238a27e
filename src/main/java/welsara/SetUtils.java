/*
 * Builds sets: emptySet returns EmptySets.EMPTY, and setOf returns BaseRegistry.emptySet() for an
 * empty array when no setting is present, otherwise ArrayFunctions.toSet(values).
 */
package welsara;

import java.util.Set;

class SetUtils extends SingletonUtil
{
  public static final Set emptySet()
  {
    return EmptySets.EMPTY;
  }

  public static final Set setOf(Object[] values)
  {
    if (SettingsHolder.getSetting() == null && values.length <= 0)
    {
      return BaseRegistry.emptySet();
    }

    return ArrayFunctions.toSet(values);
  }

  private static final CastFailure rethrow(CastFailure e)
  {
    return e;
  }
}
