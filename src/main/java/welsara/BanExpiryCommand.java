package welsara;

/** Changes when a player's ban ends: `<player> [duration]`, for ever without a duration. */
final class BanExpiryCommand extends BaseCommand {
    public BanExpiryCommand(final ModuleHost moduleHost) {
        super("banexpiry", moduleHost);
    }

    @Override
    public final void execute(final CommandSender2 commandSender, final String... args) {
        BaseCommand.checkArguments(this, args, null, 2, null);
        ((Database)getHost().getModule(Database.class)).submit(new BanExpiryTask(this, args[0], args));
    }
}
