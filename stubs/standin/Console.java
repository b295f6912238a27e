/*
 * STAND-IN helper shared by the proxy's and the game server's stand-ins (StandInProxy, server.StandInServer): their
 * log printer and their console loop.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import net.md_5.bungee.api.ChatColor;

public final class Console {
    private Console() {
    }

    /** Prints "[receiver] text", colour codes stripped. */
    public static void print(PrintStream out, String receiver, String text) {
        out.println("[" + receiver + "] " + ChatColor.stripColor(text));
        out.flush();
    }

    /** A log handler that prints each record as "[LEVEL] text", its stack trace after it. */
    public static Handler printer(PrintStream out) {
        return new Handler() {
            @Override
            public void publish(LogRecord record) {
                print(out, record.getLevel().getName(), new SimpleFormatter().formatMessage(record));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
    }

    /** Hands each line of standard input to handle until "end", then stops and exits. */
    public static void run(Consumer<String> handle, Runnable stop) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("end")) {
            handle.accept(line.trim());
        }
        stop.run();
        System.exit(0);
    }
}
