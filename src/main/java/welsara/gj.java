/*
 * Singleton holding one interned string, returned by toString, that the static initializer builds
 * by XOR-ing each character with a key picked by its index modulo 7. It also holds a settable
 * static int array, which is cleared to null at class load.
 */
package welsara;

final class gj {
    protected static final transient gj INSTANCE;
    private static transient int[] ids;
    private static final transient String text;
    protected static transient String blankA = "";
    protected static transient String blankB = "";
    
    @Override
    public final String toString() {
        return gj.text;
    }
    
    private gj() {
    }
    
    public static final void setIds(final int... ids) {
        gj.ids = ids;
    }
    
    public static final int[] getIds() {
        return gj.ids;
    }
    
    static {
        setIds(null);
        final char[] charArray = "".toCharArray();
        final int length = charArray.length;
        int i = 0;
        // decodes in place
        while (length > i) {
            final int key;
            switch (i % 7) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 65;
                    break;
                case 4:
                    key = 55;
                    break;
                case 5:
                    key = 72;
                    break;
                default:
                    key = 26;
                    break;
            }
            // Each char is XORed with 4^key, so position 0 uses 4^111 = 107 and position 7 reuses
            // that key.
            charArray[i] = (char)(charArray[i] ^ (4 ^ key));
            ++i;
        }
        // Interning makes equal strings share one instance.
        text = new String(charArray).intern();
        // Created last, so text is already set when the instance exists.
        INSTANCE = new gj();
    }
}
