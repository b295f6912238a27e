/*
 * Starts and stops this module on the proxy. start brings up the ErrorReporter, passes a
 * MuteChatListener to a method looked up through MethodCache and invoked on the host, then records
 * the host in HostHolder. disable invokes another looked-up method with no arguments.
 */
package welsara;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Platform(1)
final class ProxyModule extends BaseHandler {

    public ProxyModule(final ModuleHost moduleHost) {
        super(moduleHost);
    }
    
    @Override
    public final void disable() {
        try {
            final ModuleHost context = this.context;
            final Object[] args = MethodCache.noArgs();
            final Method method = MethodCache.lookup(22120820237235467L);
            try {
                method.invoke(context, args);
            }
            catch (InvocationTargetException ex) {
                // Unwrapping rethrows what the invoked method itself threw instead of the
                // reflection wrapper.
                throw ex.getTargetException();
            }
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
    
    @Override
    public final boolean isActive() {
        final int flag = Flags2.getFlag();
        int value = this.context.getPlatform();
        // With a nonzero flag only platform 1 counts; otherwise any odd platform does. For
        // example, platform 3 is active with flag 0 (3 & 1 = 1) and inactive otherwise.
        if (flag != 0) {
            value = value == 1 ? 1 : 0;
        }
        return (value & 1) != 0;
    }
    
    @Override
    public final void start() {
        try {
            final ErrorReporter errorReporter = (ErrorReporter)this.context.getModule(ErrorReporter.class);
            final int flag = Flags2.getFlag();
            errorReporter.start();
            final ModuleHost context = this.context;
            final Object[] args = MethodCache.args(new Argument[] { new MuteChatListener(this.context) });
            final Method method = MethodCache.lookup(9744892907685667L);
            try {
                method.invoke(context, args);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Reached only when the reflective call returned normally, so a failing call leaves
            // HostHolder unset.
            HostHolder.setInstance(this.context);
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
        // T is inferred as RuntimeException at the call sites and the cast is unchecked, so any
        // Throwable leaves unchanged without a throws clause.
        throw (T) thrown;
    }
}
