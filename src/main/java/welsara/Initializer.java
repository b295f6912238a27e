/*
 * Interface declaring an index setter and a static flag computed as true.
 */
package welsara;

interface Initializer {
    public void setIndex(int index);
    public static boolean initialized = checkInitialized();
    static boolean checkInitialized() {
        return true;
    }
}
