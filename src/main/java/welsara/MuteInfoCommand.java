/*
 * Command that checks its arguments through BaseCommand, builds a scope from the sender, the
 * arguments and the reporter's server name, then hands the database a MuteInfoLookup for the first
 * argument.
 */
package welsara;

/** Mute information of a player or an entry id: BanInfoCommand's twin for mutes. */
final class MuteInfoCommand extends BaseCommand {
    public MuteInfoCommand(final ModuleHost moduleHost) {
        super("", moduleHost);
    }

    @Override
    public final void execute(final CommandSender2 commandSender, final String... args) {
        BaseCommand.checkArguments(this, args, null, 2, null);
        final ErrorReporter reporter = (ErrorReporter)getHost().getModule(ErrorReporter.class);
        final String scope = Scopes.buildScope(commandSender, args, reporter.getConfig().getServerName(), getHost());
        ((Database)getHost().getModule(Database.class)).submit(new MuteInfoLookup(this, args[0], scope));
    }
}
