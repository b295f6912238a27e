package welsara;

/** A command that the registry creates through the scan and runs by its name. */
interface NamedHandler {
    String getName();

    void execute(CommandSender2 sender, String... args);
}
