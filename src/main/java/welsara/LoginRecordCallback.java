package welsara;

/** LoginRecordTask's job: writes that the player who logged in was seen with that name and IP. */
final class LoginRecordCallback implements Initializable {
    protected final transient LoginRecordTask task;

    LoginRecordCallback(LoginRecordTask task) {
        this.task = task;
    }

    @Override
    public final Object invoke(Object connection) {
        ((Connection2) connection).insertHistory(this.task.uuid, this.task.name, this.task.ip);
        return UnitValue.INSTANCE;
    }
}
