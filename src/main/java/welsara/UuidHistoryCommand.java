/*
 * Defines a proxy command whose name is built once in the static initializer. On execution it
 * checks the arguments, fetches the ErrorReporter module and hands a UuidHistoryCollector to the
 * Database module's submit. The collector carries the command, the arguments, the sender and the
 * reporter.
 */
package welsara;

final class UuidHistoryCommand extends BaseCommand {

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            // Each character is XORed with 55 combined with one of seven keys picked by i % 7, so
            // the key pattern repeats every seven characters; the result is interned and stored as
            // NAME.
            chars[i] ^= ((55) ^ ((i % 7 == 6) ? 71 : (i % 7 == 5) ? 124 : (i % 7 == 4) ? 115 : (i % 7 == 3) ? 125 : (i % 7 == 2) ? 6 : (i % 7 == 1) ? 127 : 104));
            i++;
        }
        NAME = new String(chars).intern();
    }
    private static final transient String NAME;
    public UuidHistoryCommand(final ModuleHost moduleHost) {
        super(NAME, moduleHost);
    }
    
    @Override
    public final void execute(final CommandSender2 sender, final String... args) {

        BaseCommand.checkArguments(this, args, null, 2, null);
        final ErrorReporter reporter = (ErrorReporter)getHost().getModule(ErrorReporter.class);
        ((Database)getHost().getModule(Database.class)).submit(new UuidHistoryCollector(this, args, sender, reporter));
    }
}
