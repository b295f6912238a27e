/*
 * A command that hands the time-zone report to the database. execute looks up the error reporter
 * and database from the host and submits a TimeZoneTask built from the arguments.
 */
package welsara;

final class TimeZoneCommand
extends BaseCommand
{
    private static final transient String tag;
    static
    {
        // decodes the tag with a position-dependent XOR
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int salt;
            // Each char's key is 88 XOR a salt chosen by index mod 7, so the salts repeat every
            // seven chars; for index 8, 8 % 7 = 1 gives salt 90 and key 88 ^ 90 = 2.
            switch (index % 7)
            {
                case 0: {
                    salt = 17;
                    break;
                }
                case 1: {
                    salt = 90;
                    break;
                }
                case 2: {
                    salt = 60;
                    break;
                }
                case 3: {
                    salt = 110;
                    break;
                }
                case 4: {
                    salt = 62;
                    break;
                }
                case 5: {
                    salt = 36;
                    break;
                }
                default: {
                    salt = 7;
                }
            }
            chars[index] = (char)(chars[index] ^ (88 ^ salt));
            ++index;
        }
        // Interning makes equal strings share one instance.
        tag = new String(chars).intern();
    }

    @Override
    public final void execute(CommandSender2 sender, String ... args)
    {
        ErrorReporter errorReporter = (ErrorReporter)this.getHost().getModule(ErrorReporter.class);
        Database database = (Database)this.getHost().getModule(Database.class);
        // The task uses args[0] as the zone when given, else the configured zone, and its report
        // runs wherever the database runs submitted jobs, not inside execute.
        database.submit(new TimeZoneTask(this, errorReporter, database, args));
    }

    public TimeZoneCommand(ModuleHost moduleHost)
    {
        super(tag, moduleHost);
    }
}
