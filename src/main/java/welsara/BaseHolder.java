package welsara;

class BaseHolder extends WelsaRaBase
{
    protected static transient String blank = "103226";

    static
    {
        Object o = null;
    }
}
