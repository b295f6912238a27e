/*
 * Polls for sync work on a repeating schedule. start() starts the ErrorReporter module and reads
 * its config, then makes a reflective check on Database.current with the configured storage type.
 * In mode 0 it also makes a second reflective check on the config. If the checks pass, it stores
 * the Database module, resets the running flag and schedules this object once with a delay and
 * period read from the config. Each scheduled run() submits a SyncPollJob to that database.
 * Listeners and the last event id sit on the instance and are reached through static accessors
 * that take the poller. Checked exceptions leave start() and run() unchecked through rethrow.
 */
package welsara;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class SyncPoller extends BaseHandler implements Runnable {
    // Guards against overlapping runs: only one run() at a time can move it from false to true.
    private final transient AtomicBoolean running = new AtomicBoolean(false);
    // A copy-on-write list lets listeners be added or removed while another thread iterates it,
    // and each iteration sees a snapshot.
    private final transient CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    // Null until start() enables the poller, and run() goes to Assertions.throwNpe when it is
    // still null.
    private transient Database database;
    private transient long lastEventId;
    private transient boolean scheduled;
    protected static final SyncPollerCompanion Companion;

    static {
        Companion = new SyncPollerCompanion(null);
        // byteOrderMark is a compile-time constant, so it already holds its value here even though
        // it is declared further down.
        byteOrderMarkString = String.valueOf(SyncPoller.byteOrderMark);
    }

    // Duplicates are allowed, and removeListener drops only the first equal entry.
    public final boolean addListener(SyncListener e) {
        return this.listeners.add(e);
    }

    public final boolean removeListener(SyncListener e) {
        return this.listeners.remove(e);
    }

    @Override
    public final void run() {
        try {
            int mode = ExecutionMode.current();
            AtomicBoolean running = this.running;
            try {
                // Skips the tick when the mode is not 0, or when another run already holds the
                // flag.
                if (mode != 0 || !running.compareAndSet(false, true)) {
                    return;
                }
            } catch (GuardException e) {
                ErrorHandler.onError();
                throw e;
            }

            try {
                Database database;
                try {
                    database = this.database;
                    if (database == null) {
                        Assertions.throwNpe();
                    }
                } catch (GuardException e) {
                    ErrorHandler.onError();
                    throw e;
                }

                database.submit(new SyncPollJob(this));
            } finally {
                // Cleared in finally so a throwing submit cannot block every later run. It is
                // cleared once submit returns, not when the job finishes.
                running.set(false);
            }
        } catch (Throwable t) {
            // Sends checked throwables out unchanged, without wrapping them.
            throw rethrow(t);
        }
    }

    @Override
    public final void start() {
        try {
            ErrorReporter reporter = (ErrorReporter) this.context.getModule(ErrorReporter.class);
            int mode = ExecutionMode.current();
            reporter.start();
            PluginConfig config = reporter.getConfig();
            boolean enabled;
            try {
                Object driver = Database.current;
                Object[] args = MethodCache.args(config.getStorageType());
                Method method = MethodCache.lookup(25039848556629233L);
                try {
                    // Unwraps the reflective wrapper so callers see the exception the invoked
                    // method threw.
                    enabled = (Boolean) method.invoke(driver, args);
                } catch (InvocationTargetException e) {
                    ErrorHandler.onError();
                    throw e.getTargetException();
                }

                // Outside mode 0, the storage check alone decides. In mode 0, it must pass and
                // then the config check must also return true.
                if (mode == 0) {
                    if (!enabled) {
                        return;
                    }

                    Object[] noArgs = MethodCache.noArgs();
                    Method configMethod = MethodCache.lookup(25210661008340011L);
                    try {
                        enabled = (Boolean) configMethod.invoke(config, noArgs);
                    } catch (InvocationTargetException e) {
                        ErrorHandler.onError();
                        throw e.getTargetException();
                    }
                }

                if (enabled) {
                    // database is assigned only here, before scheduling, so run() sees it set.
                    this.database = (Database) this.context.getModule(Database.class);
                    AtomicBoolean running = this.running;
                    Object[] resetArgs = MethodCache.args(false);
                    Method resetMethod = MethodCache.lookup(25083854287883746L);
                    try {
                        // The cached method is invoked on the running flag with false before
                        // scheduling.
                        resetMethod.invoke(running, resetArgs);
                    } catch (InvocationTargetException e) {
                        ErrorHandler.onError();
                        throw e.getTargetException();
                    }

                    Object[] delayArgs = MethodCache.noArgs();
                    Method delayMethod = MethodCache.lookup(25169421813475709L);
                    long delay;
                    try {
                        // The reflective result is cast to Long and unboxed, so a null result
                        // throws here.
                        delay = (Long) delayMethod.invoke(config, delayArgs);
                    } catch (InvocationTargetException e) {
                        ErrorHandler.onError();
                        throw e.getTargetException();
                    }

                    Object[] periodArgs = MethodCache.noArgs();
                    Method periodMethod = MethodCache.lookup(25169421813475709L);
                    long period;
                    try {
                        period = (Long) periodMethod.invoke(config, periodArgs);
                    } catch (InvocationTargetException e) {
                        ErrorHandler.onError();
                        throw e.getTargetException();
                    }

                    // a reload starts the poller again: it keeps the one that runs
                    if (!this.scheduled) {
                        this.scheduled = true;
                        this.context.scheduleRepeating(this, delay, period);
                    }
                }
            } catch (GuardException e) {
                ErrorHandler.onError();
                throw e;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // The accessors take the poller explicitly rather than acting on this.
    public static final long getLastEventId(SyncPoller poller) {
        return poller.lastEventId;
    }

    public static final void setLastEventId(SyncPoller poller, long lastEventId) {
        poller.lastEventId = lastEventId;
    }

    public SyncPoller(ModuleHost moduleHost) {
        super(moduleHost);
    }

    public static final CopyOnWriteArrayList getListeners(SyncPoller poller) {
        return poller.listeners;
    }

    public static final char getByteOrderMark() {
        return byteOrderMark;
    }

    public static final String getByteOrderMarkString() {
        return byteOrderMarkString;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as is. The declared return type lets
        // callers write throw rethrow(t).
        throw (T) thrown;
    }

    private static final char byteOrderMark = '\ufeff';
    private static final String byteOrderMarkString;
}
