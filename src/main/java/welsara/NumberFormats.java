/*
 * Builds three shared DecimalFormat instances once, at class load, from patterns decoded out of
 * one packed string, and wraps each in a formatting method. The field order differs from the
 * decode order: primary uses the second pattern, secondary the first and tertiary the third.
 */
package welsara;

import java.text.DecimalFormat;

final class NumberFormats {

    protected static final transient DecimalFormat primaryFormat;
    protected static final transient DecimalFormat secondaryFormat;
    protected static final transient DecimalFormat tertiaryFormat;

    static {
        // The format patterns are stored as XOR-masked, length-prefixed chunks and decoded on load.
        String[] patterns = new String[3];
        // Each slot starts as a non-null string, so every DecimalFormat gets a non-null pattern
        // even if fewer than three chunks are read.
        java.util.Arrays.fill(patterns, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 4;
        // Starting at -1 lets the increment at the top of each pass skip the length char. The
        // first chunk covers 0 to 4; then charAt(4) gives the next length, and that chunk starts
        // at 5.
        int offset = -1;
        while (packedLength > 0) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 47;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 54;
                        break;
                    case 5:
                        mask = 107;
                        break;
                    default:
                        mask = 111;
                        break;
                }
                // Index restarts at 0 for every chunk, so the key cycle of 3 XOR a mask chosen by
                // index modulo 7 begins afresh in each chunk.
                chars[index] = (char) (chars[index] ^ (3 ^ mask));
                index++;
            } while (index < chars.length);
            patterns[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        primaryFormat = new DecimalFormat(patterns[1]);
        secondaryFormat = new DecimalFormat(patterns[0]);
        tertiaryFormat = new DecimalFormat(patterns[2]);
    }

    /**
     * The formats are shared static state, and DecimalFormat is not synchronized, so callers on
     * several threads need their own coordination.
     */
    public static final String formatPrimary(double value) {
        return primaryFormat.format(value);
    }

    public static final String formatSecondary(double value) {
        return secondaryFormat.format(value);
    }

    public static final String formatRounded(double value) {
        return tertiaryFormat.format(value);
    }

}
