package welsara;

/**
 * NewestPlayerInfoCommand's job: finds the player named, keeps their UUID and has the host run a ScheduledTask, whose callback
 * looks the account up again by that UUID and sends its newest name and IP to the sender.
 */
final class NewestPlayerInfoTask implements Initializable {
    protected final transient NewestPlayerInfoCommand command;
    protected final transient CommandSender2 sender;
    protected final transient ModuleHost host;
    protected final transient String[] args;
    protected final transient Database database;

    NewestPlayerInfoTask(NewestPlayerInfoCommand command, CommandSender2 sender, ModuleHost host, String[] args, Database database) {
        this.command = command;
        this.sender = sender;
        this.host = host;
        this.args = args;
        this.database = database;
    }

    @Override
    public Object invoke(Object input) {
        BaseCommand.checkArguments(this.command, this.args, null, 2, null);
        ValueHolder2 context = new ValueHolder2();
        context.value = this.command.resolve(this.args[0]).getUuid();
        this.host.scheduleDelayed(new ScheduledTask(this, context), 1L);
        return UnitValue.INSTANCE;
    }
}
