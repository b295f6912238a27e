/*
 * Holds two static string fields, both set to the empty string at class load.
 */
package welsara;

final class Constants {
    protected static transient String value;
    protected static transient String filler = "";

    static {
        value = "";
        Object placeholder = null;

    }

    public Constants() {
    }
}
