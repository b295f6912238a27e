/*
 * Base for the host's handlers. It keeps the module host in context, and a single static enabled
 * flag that every handler shares. The constructor rewrites that flag unless HandlerState reports
 * 0.
 */
package welsara;

@Registration
abstract class BaseHandler {

    protected transient ModuleHost context;
    private static transient boolean enabled;

    public BaseHandler(final ModuleHost context) {
        super();
        // context is assigned before the state check, so it is set on both paths.
        final int state = HandlerState.current();
        try {
            this.context = context;
            if (state == 0) {
                return;
            }
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        // isNotEnabled is the negation of isEnabled, so this writes the flag's current value back.
        setEnabled(!isNotEnabled());
    }
    
    public void disable() {
    }
    
    public boolean isActive() {
        return true;
    }
    
    public abstract void start();
    
    public static final void setEnabled(final boolean enabled) {
        BaseHandler.enabled = enabled;
    }
    
    public static final boolean isEnabled() {
        return BaseHandler.enabled;
    }
    
    public static final boolean isNotEnabled() {
        final boolean enabled = isEnabled();
        try {
            if (!enabled) {
                return true;
            }
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        return false;
    }
    
    static {
        if (isEnabled()) {
            setEnabled(true);
        }
    }
}
