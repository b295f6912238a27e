package welsara;

import fr.xephi.authme.events.LoginEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;

public final class LoginListener
    implements EventListenerHook
{

    private final transient ModuleHost host;
    private static final transient String errorMessage;

    public LoginListener(ModuleHost host)
    {
        this.host = host;
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public final void onLogin(LoginEvent event)
    {
        String[] args = SharedArgs.getArgs();
        try
        {
            if (args == null)
                return;
            Player player;
            try
            {
                player = event.getPlayer();
            }
            catch (Throwable throwable)
            {
                // reported here and once more below
                ErrorHandler.onCaught();
                throw throwable;
            }
            if (player == null)
                return;
            CommandSender2 sender = host.getSender(player);
            String name = sender.getName();
            String uuid = sender.getUuid();
            String ip = sender.getAddress();
            Database database = (Database)host.getModule(Database.class);
            host.runOnExecutor(new LoginRecordTask(database, name, uuid, ip));
        }
        catch (Throwable throwable)
        {
            ErrorHandler.onCaught();
            host.getLogger().severe(errorMessage);
            throwable.printStackTrace();
            host.unregisterListeners(new Argument[] {
                this
            });
            ((ErrorReporter)host.getModule(ErrorReporter.class)).setState(0L);
        }
    }

    static
    {
        // decodes the message text
        char chars[] = "".toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int key;
            switch (index % 7)
            {
            case 0: // '\0'
                key = 14;
                break;

            case 1: // '\001'
                key = 32;
                break;

            case 2: // '\002'
                key = 74;
                break;

            case 3: // '\003'
                key = 104;
                break;

            case 4: // '\004'
                key = 86;
                break;

            case 5: // '\005'
                key = 69;
                break;

            default:
                key = 73;
                break;
            }
            chars[index] = (char)(chars[index] ^ (75 ^ key));
            index++;
        }
        errorMessage = new String(chars).intern();
    }
}
