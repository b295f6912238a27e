/*
 * Keeps one process-wide string in a static field that any caller can read or replace through the
 * two static accessors.
 */
package welsara;

final class StringFunctions extends BaseHolder
{
    private static transient String cachedValue;

    public static final void setCachedValue(String s)
    {
        cachedValue = s;
    }

    public static final String getCachedValue()
    {
        return cachedValue;
    }

    static
    {
        if (getCachedValue() != null)
        {
            setCachedValue("Frvfgb");
        }
    }
}
