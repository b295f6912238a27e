/*
 * Wraps a compiled java.util.regex Pattern for whole-input matching, replace-all and list
 * splitting, while the static initializer builds the error prefix used when split rejects a limit.
 * Serialization never writes the transient Pattern; writeReplace swaps in an object built from its
 * source text and flags.
 */
package welsara;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

public final class Regex implements Serializable {
    private final transient Pattern pattern;
    protected static final transient RegexCompanion Companion;
    private static transient int[] keys;
    private static final transient String errorPrefix;

    private final Object writeReplace() {
        return new SerializablePattern(this.pattern.pattern(), this.pattern.flags());
    }

    @PublicApi
    public Regex(Pattern nativePattern) {
        this.pattern = nativePattern;
    }

    public Regex(String pattern) {
        this(Pattern.compile(pattern));
    }

    public final boolean matches(CharSequence input) {
        return this.pattern.matcher(input).matches();
    }

    public final String replace(CharSequence input, String replacement) {
        return this.pattern.matcher(input).replaceAll(replacement);
    }

    public final List split(CharSequence input, int limit) {
        String token = FlowGuard.token();
        int check = limit;
        // With no token, the check passes for any non-negative limit and a negative one, such as
        // -1, throws; with a token, the limit itself is the check, so only zero throws.
        if (token == null) {
            check = limit >= 0 ? 1 : 0;
        }
        if (check == 0) {
            throw new IllegalArgumentException(errorPrefix + limit + '.');
        }
        // a limit of zero keeps all trailing empty parts
        int splitLimit = limit;
        if (token == null) {
            splitLimit = limit == 0 ? -1 : limit;
        }
        // The Pattern.split array is converted to a list; with no token, a limit of 3 on "a,b,c,d"
        // split by commas yields a, b and "c,d".
        return Extensions.toList(this.pattern.split(input, splitLimit));
    }

    @Override
    public final String toString() {
        return this.pattern.toString();
    }

    public final Pattern getPattern() {
        return this.pattern;
    }

    public static final void setKeys(int... keys) {
        Regex.keys = keys;
    }

    public static final int[] getKeys() {
        return keys;
    }

    static {
        setKeys((int[]) null);
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // a one-char string is decoded once before the bounds check
        boolean decodeFirst = length == 1;
        // Each char is XORed with 31 XOR a key picked by its index modulo 7, so indexes 0 and 7
        // share the key 119.
        while (decodeFirst || index < length) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 87;
                    break;
                case 4:
                    key = 33;
                    break;
                case 5:
                    key = 108;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (31 ^ key));
            index++;
            decodeFirst = false;
        }
        // Interning the decoded text makes the shared prefix the canonical string instance.
        errorPrefix = new String(chars).intern();
        Companion = new RegexCompanion(null);
    }
}
