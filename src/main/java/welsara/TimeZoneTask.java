package welsara;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The time-zone job: shows the time in a zone beside the database's own time. The admin command's form first sets
 * the zone that the store shows times in; the other form, a database lambda, shows the zone given or the settings' one.
 */
final class TimeZoneTask implements Runnable, Initializable {
    private final transient ItemStore store;
    private final transient String zone;
    private final transient Database database;
    private final transient Calendar calendar;
    private final transient CommandSender2 sender;
    private final transient DateFormat format;

    TimeZoneTask(WelsaraCommand command, ItemStore store, String zone, Database database, Calendar calendar, CommandSender2 sender, DateFormat format) {
        this.store = store;
        this.zone = zone;
        this.database = database;
        this.calendar = calendar;
        this.sender = sender;
        this.format = format;
    }

    TimeZoneTask(TimeZoneCommand command, ErrorReporter reporter, Database database, String[] args) {
        this.store = null;
        this.zone = args.length > 0 ? args[0] : reporter.getConfig().getTimeZone();
        this.database = database;
        this.calendar = Calendar.getInstance();
        this.sender = null;
        this.format = DateFormat.getDateTimeInstance();
        this.format.setCalendar(this.calendar);
    }

    /** Sets the zone in the store and shows the time there. */
    @Override
    public void run() {
        this.store.setTimeZone(this.zone);
        Connection2 connection = this.database.openConnection();
        try {
            BaseCommand.send(this.sender, report(connection));
        } finally {
            connection.close();
        }
    }

    /** Replies with the time in the zone. */
    @Override
    public Object invoke(Object connection) {
        BaseCommand.respond(report((Connection2) connection));
        return UnitValue.INSTANCE;
    }

    private String report(Connection2 connection) {
        this.calendar.setTimeZone(TimeZone.getTimeZone(this.zone));
        try (PreparedStatement statement = connection.prepareStatement("SELECT CURRENT_TIMESTAMP");
             ResultSet result = statement.executeQuery()) {
            result.next();
            return Messages.timeReport.replace("{zone}", this.zone).replace("{time}", this.format.format(new Date()))
                    .replace("{database}", this.format.format(result.getTimestamp(1)));
        } catch (SQLException e) {
            throw Database.rethrow(e);
        }
    }
}
