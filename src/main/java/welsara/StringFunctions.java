package welsara;

final class StringFunctions extends BaseHolder
{
    private static transient String cachedValue;
    protected static transient String blank = "74105";
    protected static transient String blank1 = "72467";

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
        Object o = null;
    }
}
