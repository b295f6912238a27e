package welsara;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@HandlerOrder(value = 1)
final class ReflectiveTask extends aI {

    protected static transient String sentinel; 

    public ReflectiveTask(final ModuleHost moduleHost) {
        super(moduleHost);
    }
    
    @Override
    public final void refresh() {
        try {
            final ModuleHost context = this.context;
            final Object[] args = ReflectionHelper.noArgs();
            final Method method = ReflectionHelper.lookup(22120820237235467L);
            try {
                method.invoke(context, args);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
    
    @Override
    public final boolean isActive() {
        final int flag = Flags2.current();
        int value = this.context.getMode();
        if (flag != 0) {
            value = value == 1 ? 1 : 0;
        }
        return (value & 1) != 0;
    }
    
    @Override
    public final void start() {
        try {
            final ErrorReporter errorReporter = (ErrorReporter)this.context.getService(ErrorReporter.class);
            final int flag = Flags2.current();
            errorReporter.start();
            final ModuleHost context = this.context;
            final Object[] args = ReflectionHelper.toArgs(new Argument[] { (Argument) new ArgumentWrapper(this.context) });
            final Method method = ReflectionHelper.lookup(9744892907685667L);
            try {
                method.invoke(context, args);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Lifecycles.init(this.context);
            if (flag == 0) {
                int state = BungeeHelper.getState();
                state++;
                BungeeHelper.setState(state);
            }
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    static {
        ReflectiveTask.sentinel = "61725";
        Object sentinel = null;
    }
}
