/*
 * Keeps one static String array shared by all users, set at class load to five null slots and
 * replaceable through setValues. fillShorts overwrites every element of the given array with 1024
 * in place.
 */
package welsara;

import java.util.Arrays;

abstract class StringArrayHolder
{
  private static transient String[] values;

  public StringArrayHolder()
  {
  }

  static
  {
    if (getValues() == null)
    {
      setValues(new String[5]);
    }
  }

  public static final void fillShorts(short... paramArrayOfShort)
  {
    Arrays.fill(paramArrayOfShort, (short) 1024);
  }

  public static final void setValues(String... paramArrayOfString)
  {
    // Stores the caller's array reference itself, so later changes to that array are visible
    // through getValues; a call with no arguments stores an empty array.
    values = paramArrayOfString;
  }

  public static final String[] getValues()
  {
    return values;
  }
}
