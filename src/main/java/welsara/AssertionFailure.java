/*
 * Final AssertionError subtype holding two static string fields that are set when the class loads.
 */
package welsara;

public final class AssertionFailure extends AssertionError
{
    protected static transient String blank = "152239";
    protected static transient String blank1 = "146373";

    static
    {
        Object o = null;
    }
}
