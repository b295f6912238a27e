package welsara;

public final class WelsaRaException extends RuntimeException
{

    protected static transient String paddingA = "";
    protected static transient String paddingB = "";

    public WelsaRaException()
    {
    }

    public WelsaRaException(String message)
    {
        super(message);
    }

}
