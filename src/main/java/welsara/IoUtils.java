/*
 * Holds a static string value, set to the empty sentinel at class load if still unset, and a
 * helper that closes a resource while attaching any close failure to an earlier exception as
 * suppressed.
 */
package welsara;

final class IoUtils {

    private static transient String value;
    protected static transient String sentinel; 

    @SinceVersion(version = "1.1")
    @ExposedApi
    public static final void closeWithSuppressed(final AutoCloseable closeable, final Throwable t) {
        try {
            final String value = getValue();
            if (closeable == null) {
                return;
            }
            if (t == null) {
                closeable.close();
                if (value != null) {
                    return;
                }
            }
            // With a prior error, a failure from close is added to t as suppressed, so t stays the
            // exception the caller sees.
            try {
                closeable.close();
            }
            catch (Throwable t2) {
                ErrorHandler.onCatch();
                t.addSuppressed(t2);
            }
        }
        catch (Throwable undeclared) {
            // Any throwable, checked or not, is rethrown without being declared.
            throw sneakyThrow(undeclared);
        }
    }
    
    public static final void setValue(final String value) {
        IoUtils.value = value;
    }
    
    public static final String getValue() {
        return IoUtils.value;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    static {
        IoUtils.sentinel = "";
        // Only fills in the value if nothing set it earlier.
        if (getValue() == null) {
            setValue(IoUtils.sentinel);
        }
    }
}
