/*
 * A NullPointerException subtype that adds two static string fields and no behaviour.
 */
package welsara;

public final class ErrorMarker extends NullPointerException {
    protected static transient String filler = "69572";
    protected static transient String filler2 = "6242";

    static {
        Object placeholder = null;
    }
}
