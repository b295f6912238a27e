package welsara;

import java.util.Arrays;

/**
 * The command base: a command that the registry creates through the scan, runs by its name and hands to the proxy.
 * A reply that ends a command ({@link #respond}, {@code INSTANCE.throwNullMessage}) reaches the sender where the
 * command is dispatched, and so does an error.
 */
@Registration
abstract class BaseCommand implements NamedHandler {
    /** The companion: replies that never return, message sending and the number patterns. */
    static final MessageFormatter INSTANCE = new MessageFormatter(null);
    private static final Regex nonDigits = new Regex("[^0-9.]");
    private static final Regex digits = new Regex("[0-9.]");
    private static final ThreadLocal<CommandSender2> current = new ThreadLocal<>();
    private static int counter;
    private final transient String name;
    private final transient ModuleHost host;

    BaseCommand(String name, ModuleHost host) {
        this.name = name;
        this.host = host;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.name;
    }

    public String getPermission() {
        return null;
    }

    public boolean isPlayerOnly() {
        return false;
    }

    public final ModuleHost getHost() {
        return this.host;
    }

    @Override
    public abstract void execute(CommandSender2 sender, String... args);

    /**
     * The player of that name, UUID or IP from the history; replies "player not found" when there is none. Within a
     * submitted job it reads through the job's connection.
     */
    public final HistoryRecord resolve(String key) {
        Database database = (Database) this.host.getModule(Database.class);
        Connection2 held = database.jobConnection.get();
        Connection2 connection = held != null ? held : database.openConnection();
        try {
            HistoryRecord record = connection.lookup(key);
            if (record == null) {
                respond(Messages.PLAYER_NOT_FOUND);
            }
            return record;
        } finally {
            if (held == null) {
                connection.close();
            }
        }
    }

    /** The online sender of that name, or null. */
    public final CommandSender2 findSender(String name) {
        return Arrays.stream(this.host.getSenders()).filter(s -> s.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** Replies with the usage when no argument is given (Kotlin default bridge: bit 2 of mask leaves usage to its default). */
    static void checkArguments(BaseCommand command, String[] args, Object usage, int mask, Object marker) {
        if ((mask & 2) != 0) {
            usage = Messages.USAGE;
        }
        if (args.length == 0) {
            respond(usage);
        }
    }

    /** Replies "no permission" to a sender that lacks the permission. */
    static void checkPermission(CommandSender2 sender, String permission) {
        if (!sender.hasPermission(permission)) {
            respond(Messages.NO_PERMISSION);
        }
    }

    static String join(Object[] parts, String separator) {
        return INSTANCE.joinWithSeparator(parts, separator, 0, parts.length);
    }

    /** Ends the command with this reply to its sender; never returns. */
    static void respond(Object reply) {
        INSTANCE.throwReply(reply);
    }

    static void send(CommandSender2 sender, CharSequence message) {
        INSTANCE.sendMessage(sender, message);
    }

    /** The sender whose command runs on this thread, or null. */
    static CommandSender2 currentSender() {
        return current.get();
    }

    static void setCurrentSender(CommandSender2 sender) {
        if (sender == null) {
            current.remove();
        } else {
            current.set(sender);
        }
    }

    static Regex getNonDigits() {
        return nonDigits;
    }

    static Regex getDigits() {
        return digits;
    }

    static int getCounter() {
        return counter;
    }

    static void setCounter(int value) {
        counter = value;
    }
}
