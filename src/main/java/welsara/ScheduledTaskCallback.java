package welsara;

/** ScheduledTask's database job: the newest record of the UUID it holds, sent to the command's sender. */
final class ScheduledTaskCallback implements Initializable {
    private final transient ScheduledTask task;

    ScheduledTaskCallback(ScheduledTask task) {
        this.task = task;
    }

    @Override
    public Object invoke(Object input) {
        HistoryRecord record = ((Connection2) input).lookup((String) this.task.uuid.value);
        BaseCommand.send(this.task.owner.sender, Placeholders.withPlayer(Messages.missingProvider, record));
        return UnitValue.INSTANCE;
    }
}
