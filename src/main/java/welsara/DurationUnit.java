package welsara;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The units of a duration as players write it, such as "30s" or "2d". */
enum DurationUnit {
    SECONDS(1000L, "s", "sec", "second", "seconds"),
    MINUTES(60_000L, "m", "min", "minute", "minutes"),
    HOURS(3_600_000L, "h", "hour", "hours"),
    DAYS(86_400_000L, "d", "day", "days"),
    WEEKS(604_800_000L, "w", "week", "weeks"),
    MONTHS(2_592_000_000L, "mo", "month", "months"),
    YEARS(31_536_000_000L, "y", "year", "years");

    static final Companion INSTANCE = new Companion();
    private static final Pattern DURATION = Pattern.compile("([0-9]+(?:\\.[0-9]+)?)\\s*([a-zA-Z]*)");
    private final long millis;
    private final List<String> names;

    DurationUnit(long millis, String... names) {
        this.millis = millis;
        this.names = Arrays.asList(names);
    }

    double toMillis(double amount) {
        return amount * this.millis;
    }

    /** Reads units and durations. */
    static final class Companion {
        /** The unit of that name, or null. */
        DurationUnit byName(String name) {
            for (DurationUnit unit : values()) {
                if (unit.names.contains(name.toLowerCase())) {
                    return unit;
                }
            }
            return null;
        }

        /** The duration in milliseconds ("90" is seconds), or the default when the text is not a duration. */
        double toMillis(String text, double def) {
            Matcher matcher = DURATION.matcher(text.trim());
            if (!matcher.matches()) {
                return def;
            }
            DurationUnit unit = matcher.group(2).isEmpty() ? SECONDS : byName(matcher.group(2));
            return unit == null ? def : unit.toMillis(Double.parseDouble(matcher.group(1)));
        }
    }
}
