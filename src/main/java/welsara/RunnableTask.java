package welsara;

/** DispatchTask2's job: writes that the player who logged in was seen with that name and IP. */
final class RunnableTask implements Initializable {
    protected final transient DispatchTask2 task;

    RunnableTask(DispatchTask2 task) {
        this.task = task;
    }

    @Override
    public final Object invoke(Object connection) {
        ((Connection2) connection).insertHistory(this.task.uuid, this.task.name, this.task.ip);
        return TextHolder.INSTANCE;
    }
}
