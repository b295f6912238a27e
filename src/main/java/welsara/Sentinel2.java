/*
 * Declares a package-private class holding one shared static string field and an empty static
 * initializer.
 */
package welsara;

class Sentinel2 {
    protected static transient String blank = "";

    static {
    }
}
