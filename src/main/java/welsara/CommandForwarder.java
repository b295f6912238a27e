/*
 * A command that carries a name given at construction but handles nothing itself. execute hands
 * the sender and the arguments back to the registry under that name. Its label is a separate
 * string, decoded once when the class loads.
 */
package welsara;

@Registration
@Disabled
final class CommandForwarder
extends BaseCommand
{
    private static final transient String label;
    private final transient CommandRegistry registry;

    static
    {
        // decodes the label with a position-dependent XOR
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int salt;
            // The XOR key for each char is 99 combined with a salt picked by the char's position
            // modulo 7.
            switch (index % 7)
            {
                case 0: {
                    salt = 56;
                    break;
                }
                case 1: {
                    salt = 29;
                    break;
                }
                case 2: {
                    salt = 3;
                    break;
                }
                case 3: {
                    salt = 84;
                    break;
                }
                case 4: {
                    salt = 104;
                    break;
                }
                case 5: {
                    salt = 3;
                    break;
                }
                default: {
                    salt = 47;
                }
            }
            chars[index] = (char)(chars[index] ^ (99 ^ salt));
            ++index;
        }
        label = new String(chars).intern();
    }

    /**
     * Here the label differs from getName, whereas BaseCommand returns the name for both.
     */
    @Override
    public final String getLabel()
    {
        return label;
    }

    @Override
    public final void execute(CommandSender2 sender, String ... args)
    {
        // The registry ignores names it has not mapped, and it dispatches nothing while its
        // instances array is set.
        this.registry.execute(sender, this.getName(), args);
    }

    public CommandForwarder(String name, CommandRegistry registry, ModuleHost moduleHost)
    {
        super(name, moduleHost);
        this.registry = registry;
    }
}
