/*
 * Bungee listener module that hooks into its ModuleHost by calling host methods through
 * reflection, each found in MethodCache by a numeric key. On start it makes two such calls with
 * this listener, but only when Flags2 reports zero and the host platform is 1. On disable it makes
 * one reflective call. On a player disconnect it removes the player's sender from the host and
 * raises the ErrorReporter state. Errors from the reflective calls are rethrown unchanged through
 * sneakyThrow.
 */
package welsara;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.event.EventHandler;

@Platform(1)
public final class PlayerDisconnectListener extends BungeePlayerSource implements StartupListener {
    static {
        String s = "";

        char[] s2array = s.toCharArray();
        int s2c = 2;
        int cc = 0;

        // b is false on the first pass only when the array has exactly one char, so that single
        // char is handled before any bounds check; every later pass checks the index, and any
        // other length is checked from the first pass.
        for (
                boolean b = (s2array.length != 1);
                true;
                b = true
        ) {
            if (b) {
                final int n = s2array.length;
                if (n <= cc) {
                    break;
                }
            }

            final char c = s2array[cc];

            // Each char is XORed with s2c combined with one of seven constants, picked by position
            // mod 7; for example, position 8 uses the case 1 constant.
            switch (cc % 7) {
                case 0:
                    s2array[cc] = (char) (c ^ (s2c ^ 0x78));
                    break;
                case 1:
                    s2array[cc] = (char) (c ^ (s2c ^ 0x43));
                    break;
                case 2:
                    s2array[cc] = (char) (c ^ (s2c ^ 0x16));
                    break;
                case 3:
                    s2array[cc] = (char) (c ^ (s2c ^ 0x64));
                    break;
                case 4:
                    s2array[cc] = (char) (c ^ (s2c ^ 0x5b));
                    break;
                case 5:
                    s2array[cc] = (char) (c ^ (s2c ^ 0x48));
                    break;
                default:
                    s2array[cc] = (char) (c ^ (s2c ^ 0x04));
            }
            cc++;
        }
        // The decoded chars become the message used as the exception text in start.
        message = new String(s2array).intern();
    }

    private static final transient String message;

    public PlayerDisconnectListener(ModuleHost host) {
        super(host);
    }

    @Override
    public final void disable() {
        try {
            ModuleHost target = host;
            Object[] args = MethodCache.args(new StartupListener[]{this});
            Method method = MethodCache.lookup(23719523091601881L);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the caller sees the exception the host method
                // actually threw.
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void start() {
        try {
            // When the flag is nonzero, registration is skipped entirely, but the native check
            // below still runs.
            int flag = Flags2.getFlag();
            int platform = host.getPlatform();
            if (flag == 0) {
                if (platform == 1) {
                    ModuleHost target = host;
                    Object[] args = MethodCache.args(this);
                    Method method = MethodCache.lookup(13776531911926329L);
                    try {
                        method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ModuleHost target1 = host;
                    Object[] args1 = MethodCache.args(new StartupListener[]{this});
                    Method method1 = MethodCache.lookup(9744892907685667L);
                    try {
                        method1.invoke(target1, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // A zero flag on any platform other than 1 fails start with this exception.
                    throw new IllegalArgumentException(message.toString());
                }
            }
            // The flag read at the start is raised by one only when the native check returns
            // nonzero.
            if (NativeHelper.check() != 0) {
                Flags2.setFlag(flag + 1);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @EventHandler
    public final void onPlayerDisconnect(final PlayerDisconnectEvent event) {
        // Both lookups go through the companion's host, not the host field this module was built
        // with.
        HostHolder.Companion.getHost().removeSender(event.getPlayer());
        final ErrorReporter reporter = (ErrorReporter) HostHolder.Companion.getHost().getModule(ErrorReporter.class);
        // The state can only rise: state 3 with counter 5 becomes 5, while state 7 with counter 5
        // stays 7.
        reporter.setState(Math.max(reporter.getState(), Flags2.counter.get()));
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
