package welsara;

public final class AssertionFailure extends AssertionError
{
    protected static transient String blank = "152239";
    protected static transient String blank1 = "146373";

    // Class-name integrity checks.
    static
    {
        // Initialization never completes unless the name is exactly "welsara.dU".
        while (!AssertionFailure.class.getName().equals("welsara.dU")) {}
        Object o = null;
        while (AssertionFailure.class.getName().charAt(0) != 'l' && (AssertionFailure.class.getModifiers() & 0x10) != 0) {}
    }
}
