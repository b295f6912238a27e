/*
 * Keeps the process-wide ModuleHost and an initialized flag in static fields. getInstance returns
 * the host, or calls Assertions.throwUninitialized when none has been set.
 */
package welsara;

final class HostHolder {
    private static transient boolean initialized;
    protected static transient ModuleHost instance;
    protected static final transient HostHolderCompanion Companion;

    static {
        Companion = new HostHolderCompanion(null);
    }

    public static final boolean getInitialized() {
        return initialized;
    }

    public static final void setInitialized(boolean value) {
        initialized = value;
    }

    public static final ModuleHost getInstance() {
        try {
            ModuleHost current = instance;
            if(current == null) {
                // Reached only when setInstance has not yet stored a host.
                Assertions.throwUninitialized("");
            }

            return current;
        } catch (CastFailure e) {
            // A CastFailure leaves unchanged through passThrough.
            throw passThrough(e);
        }
    }

    public static final void setInstance(ModuleHost value) {
        instance = value;
    }

    private static final CastFailure passThrough(CastFailure e) {
        return e;
    }
}
