/*
 * Resolves a class name once, when the class loads, so callers can test whether that class can be
 * loaded. It also sends a JSON chat component to a player through the Spigot API. isClassAvailable
 * depends on the static initializer having already set mapping.
 */
package welsara;

import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.entity.Player;

final class ChatCompat {

    private static final transient String mapping;

    static {
        // The class name is stored XOR-masked and decoded on load.
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 54;
                    break;
                case 4:
                    mask = 14;
                    break;
                case 5:
                    mask = 42;
                    break;
                default:
                    mask = 89;
                    break;
            }
            // Each char is XORed with 89 XOR a mask chosen by index modulo 7, so the key repeats
            // every seven chars.
            chars[index] = (char) (chars[index] ^ (89 ^ mask));
            index++;
        }
        mapping = new String(chars).intern();
    }

    public static final boolean isClassAvailable() {
        try {
            // Class.forName also initializes the class it finds. Only ClassNotFoundException
            // becomes false; any other error thrown here propagates to the caller.
            Class.forName(mapping);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static final void sendComponentMessage(Player player, String json) {
        // ComponentSerializer.parse turns the JSON text into components, and the player's spigot
        // view sends them as one message.
        player.spigot().sendMessage(ComponentSerializer.parse(json));
    }

}
