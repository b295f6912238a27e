/*
 * Runs each task directly on the calling thread and keeps anything it throws from reaching the
 * caller. The failure, the task and a message text go to the debug method of the logger that
 * DelegatingLogger returns for ExecutorHost. The message is built once by the static block, which
 * transforms a char array in place and stores the interned result.
 */
package welsara;

import java.util.concurrent.Executor;

final class LoggingExecutor implements Executor {

    /**
     * Assigned once by the static block and logged with every task failure.
     */
    private static final transient String loggerName;
    protected static transient String emptyString = "";

    static {
        while (!LoggingExecutor.class.getName().startsWith("")) {
        }
        // Decodes the message text in place.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int remaining = length;
        char[] buffer = chars;
        int key = 125;
        int phase;
        // Phase 0 transforms one char at index; phase 1 tests whether index has reached the length
        // and, if so, interns and stores the text.
        if (length <= 1) {
            phase = 0;
        } else {
            phase = 1;
        }
        while (true) {
            if (phase == 0) {
                int seed = key;
                char[] target = buffer;
                int position = index;
                while (true) {
                    char[] dest = target;
                    int slot = position;
                    int currentKey = seed;
                    char ch = target[position];
                    int mask;
                    // The mask cycles with index modulo 7 and is XORed with key into the char, so
                    // positions 0, 7 and 14 share a mask.
                    switch (index % 7) {
                        case 0:
                            mask = 27;
                            break;
                        case 1:
                            mask = 111;
                            break;
                        case 2:
                            mask = 94;
                            break;
                        case 3:
                            mask = 7;
                            break;
                        case 4:
                            mask = 33;
                            break;
                        case 5:
                            mask = 35;
                            break;
                        default:
                            mask = 12;
                            break;
                    }
                    dest[slot] = (char) (ch ^ (currentKey ^ mask));
                    index++;
                    // key is a nonzero constant, so exactly one char is handled before the phase-1
                    // test.
                    if (key != 0) {
                        break;
                    }
                    seed = key;
                    target = buffer;
                    position = key;
                }
                phase = 1;
                continue;
            }
            int limit = remaining;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            remaining = limit;
            if (limit <= index) {
                String decoded = new String(buffer).intern();
                int remainingCopy = remaining;
                loggerName = decoded;
                Object unused = null;
                while (!LoggingExecutor.class.getName().startsWith("welsara.")) {
                }
                break;
            }
            phase = 0;
        }
    }

    @Override
    public final void execute(final Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable t) {
            // Catching Throwable stops errors as well as exceptions, so execute returns normally
            // after any task failure.
            DelegatingLogger.getInstance(ExecutorHost.class).debug(loggerName, runnable, t);
        }
    }
}
