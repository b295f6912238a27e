/*
 * A command whose name is built in a static block; on execution it queues a ban lookup for the
 * first argument, within a scope built from the sender, the arguments and the server name.
 */
package welsara;

final class BanInfoCommand extends BaseCommand {

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        // Each char is XORed with a key chosen by its position modulo 7, and the result is
        // interned as the name.
        while (i < chars.length)
        {
            chars[i] ^= ((69) ^ ((i % 7 == 6) ? 50 : (i % 7 == 5) ? 17 : (i % 7 == 4) ? 121 : (i % 7 == 3) ? 60 : (i % 7 == 2) ? 53 : (i % 7 == 1) ? 66 : 120));
            i++;
        }
        NAME = new String(chars).intern();
    }


    private static final transient String NAME;
    public BanInfoCommand(final ModuleHost moduleHost) {
        super(NAME, moduleHost);
    }
    
    @Override
    public final void execute(final CommandSender2 commandSender, final String... args) {
        // With no arguments, the command ends here with the usage reply.
        BaseCommand.checkArguments(this, args, null, 2, null);
        final ErrorReporter reporter = (ErrorReporter)getHost().getModule(ErrorReporter.class);
        final String target = args[0];
        final String scope = Scopes.buildScope(commandSender, args, reporter.getConfig().getServerName(), getHost());
        ((Database)getHost().getModule(Database.class)).submit(new BanInfoLookup(this, target, scope));
    }
}
