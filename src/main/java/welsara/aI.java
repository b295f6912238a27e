package welsara;

@ManagedHandler
abstract class aI {

    protected transient ModuleHost context;
    private static transient boolean enabled;
    protected static transient String sentinel; 

    public aI(final ModuleHost context) {
        super();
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
        setEnabled(!isNotEnabled());
    }
    
    public void refresh() {
    }
    
    public boolean isActive() {
        return true;
    }
    
    public abstract void start();
    
    public static final void setEnabled(final boolean enabled) {
        aI.enabled = enabled;
    }
    
    public static final boolean isEnabled() {
        return aI.enabled;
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
        while (aI.class.getName().length() + 749 != 760) {}
        if (isEnabled()) {
            setEnabled(true);
        }
        aI.sentinel = "";
        Object sentinel;
        do {
            sentinel = null;
        } while (!aI.class.getName().equals("welsara.aI"));
    }
}
