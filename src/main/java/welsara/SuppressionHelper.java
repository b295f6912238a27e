package welsara;

class SuppressionHelper
{

    public static final void addSuppressed(Throwable throwable, Throwable other)
    {
        SuppressionSupport.INSTANCE.addSuppressed(throwable, other);
    }

}
